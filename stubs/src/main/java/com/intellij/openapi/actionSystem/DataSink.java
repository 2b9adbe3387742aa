// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.actionSystem;

public interface DataSink {
  <T> void set(DataKey<T> key, T data);

  default <T> void lazy(DataKey<T> key, java.util.function.Supplier<? extends T> data) {
    set(key, data.get());
  }

  default <T> void lazyNull(DataKey<T> key) {
    set(key, null);
  }
}
