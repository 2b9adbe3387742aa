package com.intellij.ide.remote.proxy.actions;

/** The control-flow tag the helper branches on; never set, so it reads null. */
final class FlowFlags {
  private static int[] tag;

  private FlowFlags() {
  }

  static int[] current() {
    return tag;
  }
}
