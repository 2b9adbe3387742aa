package com.intellij.ide.consent;

/** The cards a consent panel switches between. */
public enum CardType {
  CONTENT,
  LOADING;

  /** Control-flow flags of the panels; none are set unless the host sets them. */
  private static int[] flags;

  public static int[] flags() {
    return flags;
  }

  public static int[] validate() {
    return flags;
  }

  public static void apply(int[] value) {
    flags = value;
  }
}
