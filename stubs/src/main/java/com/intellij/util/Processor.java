// Stand-in for the host platform, not part of the product.
package com.intellij.util;

public interface Processor<T> {
  boolean process(T t);
}
