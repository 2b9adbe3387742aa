// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.actionSystem;

public interface DataSnapshot {
  <T> T get(DataKey<T> key);
}
