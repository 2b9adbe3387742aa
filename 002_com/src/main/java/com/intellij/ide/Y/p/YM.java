package com.intellij.ide.Y.p;

/** Owner of the licence handlers (Y3 holds it as its outer instance). */
public class YM {
  /**
   * Flags of a diverted run. Nothing sets them here, so every caller takes its full path: a check is never
   * shortened.
   */
  public static com.intellij.ide.Y.F[] v_19() {
    return null;
  }
}
