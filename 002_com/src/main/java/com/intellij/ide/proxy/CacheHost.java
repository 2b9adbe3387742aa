package com.intellij.ide.proxy;

/** Holds the flags of the cached readers; none are set. */
final class CacheHost {
  private CacheHost() {
  }

  static <T> T[] flags() {
    return null;
  }

  static <T> T[] getFlags() {
    return null;
  }
}
