package com.intellij.ide.Y.p;

/** Table of values that N tests with the predicates it hands in. */
final class YL {
  private final Object value;

  YL(long key, Object value) {
    this.value = value;
  }
}
