// Stand-in for the host platform, not part of the product.
package com.intellij.platform.impl.toolkit;

import java.awt.Window;

public class IdeKeyboardFocusManagerPeer {
  private volatile Window currentFocusedWindow;

  public void setCurrentFocusedWindow(Window window) {
    currentFocusedWindow = window;
  }

  public Window getCurrentFocusedWindow() {
    return currentFocusedWindow;
  }
}
