// Stand-in for the host platform, not part of the product.
package com.intellij.ui;

import java.awt.Color;

public class JBColor extends Color {
  private final Color darkColor;

  public JBColor(Color regular, Color dark) {
    super(regular.getRGB(), regular.getAlpha() != 255);
    this.darkColor = dark;
  }

  public JBColor(int rgb, int darkRgb) {
    this(new Color(rgb), new Color(darkRgb));
  }

  public Color getDarkVariant() {
    return darkColor;
  }

  public static final JBColor GRAY = new JBColor(Color.gray, Color.gray);
  public static final JBColor gray = GRAY;
  public static final JBColor PINK = new JBColor(Color.pink, Color.pink);
  public static final JBColor MAGENTA = new JBColor(Color.magenta, Color.magenta);

  public static final JBColor PanelBackground = new JBColor(Color.white, Color.darkGray);

  public static Color foreground() {
    return Color.black;
  }

  public static Color background() {
    return Color.white;
  }

  public static Color border() {
    return Color.lightGray;
  }

  public static JBColor namedColor(String propertyName, JBColor defaultColor) {
    return defaultColor;
  }

  public static JBColor namedColor(String propertyName, Color defaultColor) {
    return new JBColor(defaultColor, defaultColor);
  }
}
