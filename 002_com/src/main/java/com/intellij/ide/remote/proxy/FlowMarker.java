package com.intellij.ide.remote.proxy;

/** The control-flow tag the handlers branch on; never set, so it reads null. */
final class FlowMarker {
  private static int[] tag;

  private FlowMarker() {
  }

  static int[] current() {
    return tag;
  }
}
