package com.intellij.ide.Y.t.Y;

/** Value held for a property key in f. */
final class v4<T> {
  private final T value;

  v4(T value) {
    this.value = value;
  }

  T v() {
    return value;
  }
}
