// Stand-in for the host platform, not part of the product.
package com.intellij.ui;

import java.awt.Color;

public final class SimpleTextAttributes {
  public static final int STYLE_PLAIN = 0;
  public static final SimpleTextAttributes GRAY_ATTRIBUTES = new SimpleTextAttributes(STYLE_PLAIN, Color.GRAY);

  private final int style;
  private final Color foreground;

  public SimpleTextAttributes(int style, Color foreground) {
    this.style = style;
    this.foreground = foreground;
  }

  public int getStyle() {
    return style;
  }

  public Color getFgColor() {
    return foreground;
  }
}
