// Stand-in for the host platform, not part of the product.
package com.intellij.platform.impl.toolkit;

public class IdeToolkit {
  private static final IdeToolkit INSTANCE = new IdeToolkit();
  private final IdeKeyboardFocusManagerPeer keyboardFocusManagerPeer = new IdeKeyboardFocusManagerPeer();

  public static IdeToolkit getInstance() {
    return INSTANCE;
  }

  public IdeKeyboardFocusManagerPeer getKeyboardFocusManagerPeer() {
    return keyboardFocusManagerPeer;
  }
}
