package com.intellij.ide.remote.proxy;

/** The control-flow tag the handlers branch on; never set, so it reads null. */
final class Guard {
  private static int[] tag;

  private Guard() {
  }

  static int[] flags() {
    return tag;
  }
}
