// Stand-in for the host platform, not part of the product.
package com.intellij.util;

public interface Consumer<T> {
  void consume(T t);
}
