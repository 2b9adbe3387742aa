// Stand-in for the host platform, not part of the product.
package com.intellij.util.ui;

import java.awt.Font;
import javax.swing.UIManager;

public class JBFont extends Font {
  private JBFont(Font font) {
    super(font);
  }

  private static Font base() {
    Font font = UIManager.getFont("Label.font");
    return font != null ? font : new Font(Font.DIALOG, Font.PLAIN, 13);
  }

  public static JBFont label() {
    return new JBFont(base());
  }

  public static JBFont regular() {
    return label();
  }

  public static JBFont medium() {
    return label();
  }

  public static JBFont small() {
    return label().lessOn(1f);
  }

  public static JBFont h1() {
    return label().biggerOn(9f).asBold();
  }

  public JBFont asBold() {
    return new JBFont(deriveFont(Font.BOLD));
  }

  /**
   * The size step is added unscaled here; the platform scales it by the UI scale first.
   */
  public JBFont biggerOn(float size) {
    return new JBFont(deriveFont(getSize2D() + size));
  }

  public JBFont lessOn(float size) {
    return new JBFont(deriveFont(getSize2D() - size));
  }
}
