package com.jetbrains.codec;

import java.util.ArrayDeque;
import java.util.function.LongFunction;

/**
 * A small pool of values made on demand (e.g. document builders, which are not thread-safe):
 * a lease takes an idle value or makes a new one; released values are kept up to the capacity.
 */
public final class LazyValue<T> {
  private final long key;
  private final int capacity;
  private final LongFunction<T> factory;
  private final ArrayDeque<T> idle = new ArrayDeque<>();

  LazyValue(long key, int capacity, LongFunction<T> factory) {
    this.key = key;
    this.capacity = capacity;
    this.factory = factory;
  }

  Lease<T> getValue(long leaseKey) {
    T value;
    synchronized (idle) {
      value = idle.poll();
    }
    return new Lease<>(this, value != null ? value : factory.apply(key));
  }

  void giveBack(T value) {
    synchronized (idle) {
      if (idle.size() < capacity) {
        idle.push(value);
      }
    }
  }
}
