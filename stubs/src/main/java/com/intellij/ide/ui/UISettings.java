// Stand-in for the host platform, not part of the product.
package com.intellij.ide.ui;

public class UISettings {
  private static volatile boolean ideHelpTooltipEnabled = true;

  public static void setupAntialiasing(java.awt.Graphics g) {
  }

  public static boolean isIdeHelpTooltipEnabled() {
    return ideHelpTooltipEnabled;
  }

  public static void setIdeHelpTooltipEnabled(boolean value) {
    ideHelpTooltipEnabled = value;
  }
}
