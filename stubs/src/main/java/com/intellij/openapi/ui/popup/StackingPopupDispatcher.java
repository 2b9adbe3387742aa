// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.ui.popup;

public class StackingPopupDispatcher {
  private static final StackingPopupDispatcher INSTANCE = new StackingPopupDispatcher();

  public static StackingPopupDispatcher getInstance() {
    return INSTANCE;
  }

  public void onPopupHidden(JBPopup popup) {
  }
}
