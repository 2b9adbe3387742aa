package com.intellij.ide.consent;

/** Control-flow flags of the consent dialogs; none are set unless the host sets them. */
final class FlowFlags {
  private FlowFlags() {
  }

  static int[] current() {
    return null;
  }
}
