// Stand-in for the host platform, not part of the product.
package com.intellij.util.ui.accessibility;

public final class ScreenReader {
  private static volatile boolean active;

  private ScreenReader() {
  }

  public static boolean isActive() {
    return active;
  }

  public static void setActive(boolean value) {
    active = value;
  }
}
