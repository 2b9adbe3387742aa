// Stand-in for the host platform, not part of the product.
package com.intellij.openapi;

public interface Disposable {
  void dispose();
}
