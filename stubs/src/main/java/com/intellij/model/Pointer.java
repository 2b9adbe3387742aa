// Stand-in for the host platform, not part of the product.
package com.intellij.model;

public interface Pointer<T> {
  T dereference();
}
