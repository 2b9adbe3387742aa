// Stand-in for the host platform, not part of the product.
package com.intellij.ui;

import java.awt.Color;

public final class DarculaColors {
  private DarculaColors() {
  }

  public static final Color BLUE = new Color(0x589df6);
  public static final Color RED = new Color(0xfa6675);
}
