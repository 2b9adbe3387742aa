package com.jetbrains.codec;

/** A value taken from a {@link LazyValue} pool; it goes back to the pool on release. */
public final class Lease<T> {
  private final LazyValue<T> pool;
  private T value;

  Lease(LazyValue<T> pool, T value) {
    this.pool = pool;
    this.value = value;
  }

  T get(long key) {
    if (value == null) {
      throw new IllegalStateException("lease already released");
    }
    return value;
  }

  void release(long key) {
    T released = value;
    value = null;
    if (released != null) {
      pool.giveBack(released);
    }
  }
}
