package com.intellij.ide.consent;

/** A flag of a consent descriptor or handler. */
public interface Flag {
  /** Control-flow flags of the consent panel; none are set unless the host sets them. */
  static int[] check() {
    return null;
  }
}
