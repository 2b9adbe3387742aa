// Stand-in for the host platform, not part of the product.
package com.intellij.ui;

public final class NewUiValue {
  private NewUiValue() {
  }

  public static void overrideNewUiForOneRemDevSession(boolean value) {
    ExperimentalUI.setNewUI(value);
  }
}
