// Stand-in for the host platform, not part of the product.
package com.intellij.util.ui;

import java.awt.Color;
import java.awt.Font;
import javax.swing.UIManager;

public final class UIUtil {
  private UIUtil() {
  }

  public static com.intellij.util.containers.JBTreeTraverser<java.awt.Component> uiTraverser(java.awt.Component root) {
    return new com.intellij.util.containers.JBTreeTraverser<>(root, c ->
      c instanceof java.awt.Container ? java.util.Arrays.asList(((java.awt.Container)c).getComponents()) : java.util.List.of());
  }

  public static void setCursor(java.awt.Component component, java.awt.Cursor cursor) {
    if (component.getCursor() != cursor) component.setCursor(cursor);
  }

  public static void invokeLaterIfNeeded(Runnable runnable) {
    if (javax.swing.SwingUtilities.isEventDispatchThread()) runnable.run();
    else javax.swing.SwingUtilities.invokeLater(runnable);
  }

  public static void layoutRecursively(java.awt.Component component) {
    if (!(component instanceof java.awt.Container container)) return;
    container.doLayout();
    for (java.awt.Component child : container.getComponents()) layoutRecursively(child);
  }

  /**
   * Returns the font unchanged, where the platform returns a font that falls back for missing
   * glyphs.
   */
  public static java.awt.Font getFontWithFallback(java.awt.Font font) {
    return font;
  }

  public static java.awt.Font getFontWithFallbackIfNeeded(java.awt.Font font, char[] text) {
    return font;
  }

  public static void drawImage(java.awt.Graphics g, java.awt.Image image, java.awt.Rectangle dst, java.awt.Rectangle src,
                               java.awt.image.ImageObserver observer) {
    if (src == null) {
      g.drawImage(image, dst.x, dst.y, dst.width, dst.height, observer);
    }
    else {
      g.drawImage(image, dst.x, dst.y, dst.x + dst.width, dst.y + dst.height, src.x, src.y, src.x + src.width, src.y + src.height, observer);
    }
  }

  public static Color toAlpha(Color color, int alpha) {
    Color base = color == null ? Color.black : color;
    return new Color(base.getRed(), base.getGreen(), base.getBlue(), Math.max(0, Math.min(255, alpha)));
  }

  /**
   * Always -1, and removeMnemonic below returns the text unchanged, where the platform finds and
   * strips the mnemonic marker.
   */
  public static int getDisplayMnemonicIndex(String text) {
    return -1;
  }

  public static String removeMnemonic(String text) {
    return text;
  }

  public static void markAsShowing(javax.swing.JComponent component, boolean value) {
  }

  public static void setFosterParent(javax.swing.JComponent component, java.awt.Component parent) {
  }

  /**
   * Always false here, whatever look and feel is installed, unlike the platform.
   */
  public static boolean isUnderDarcula() {
    return false;
  }

  public static Color getListBackground() {
    Color color = UIManager.getColor("List.background");
    return color != null ? color : Color.white;
  }

  /**
   * The focused flag is ignored, whereas the platform picks a different selection colour for an
   * unfocused list.
   */
  public static Color getListBackground(boolean selected, boolean focused) {
    Color color = UIManager.getColor(selected ? "List.selectionBackground" : "List.background");
    return color != null ? color : (selected ? Color.lightGray : Color.white);
  }

  public static Color getListForeground(boolean selected, boolean focused) {
    Color color = UIManager.getColor(selected ? "List.selectionForeground" : "List.foreground");
    return color != null ? color : Color.black;
  }

  public static Color getLabelDisabledForeground() {
    Color color = UIManager.getColor("Label.disabledForeground");
    return color != null ? color : Color.gray;
  }

  public static String getCssFontDeclaration(Font font, Color fgColor, Color linkColor, String liImg) {
    StringBuilder css = new StringBuilder("body, div, td, p {font-family:'").append(font.getFamily())
      .append("'; font-size:").append(font.getSize()).append("pt;");
    if (fgColor != null) {
      css.append(" color:").append(toHex(fgColor)).append(';');
    }
    css.append('}');
    if (linkColor != null) {
      css.append(" a {color:").append(toHex(linkColor)).append(";}");
    }
    return css.toString();
  }

  private static String toHex(Color color) {
    return String.format("#%06x", color.getRGB() & 0xffffff);
  }
}
