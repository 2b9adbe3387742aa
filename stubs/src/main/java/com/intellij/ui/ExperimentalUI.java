// Stand-in for the host platform, not part of the product.
package com.intellij.ui;

public abstract class ExperimentalUI {
  private static volatile boolean newUI;

  public static boolean isNewUI() {
    return newUI;
  }

  public static void setNewUI(boolean value) {
    newUI = value;
  }
}
