// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.util;

public interface Computable<T> {
  T compute();
}
