// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.wm;

import java.awt.Window;

public class IdeFocusManager {
  private static final IdeFocusManager GLOBAL = new IdeFocusManager();

  public static IdeFocusManager getGlobalInstance() {
    return GLOBAL;
  }

  public Window getLastFocusedIdeWindow() {
    return null;
  }
}
