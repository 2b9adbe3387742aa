package com.intellij.ide.proxy;

/** Holds the flags of the session models; none are set. */
final class FlagHolder {
  private FlagHolder() {
  }

  static <T> T[] flags() {
    return null;
  }
}
