// Stand-in for the host platform, not part of the product.
package com.intellij.ide.Y;

@FunctionalInterface
public interface y {
  boolean v(Object subject);
}
