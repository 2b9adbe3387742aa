package com.intellij.ide.remote.proxy;

/** The control-flow tag the handlers branch on; never set, so it reads null. */
final class ControlFlags {
  private static int[] tag;

  private ControlFlags() {
  }

  static int[] get() {
    return tag;
  }
}
