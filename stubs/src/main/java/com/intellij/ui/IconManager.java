// Stand-in for the host platform, not part of the product.
package com.intellij.ui;

public final class IconManager {
  private IconManager() {
  }

  public static void activate(Object iconManager) {
  }
}
