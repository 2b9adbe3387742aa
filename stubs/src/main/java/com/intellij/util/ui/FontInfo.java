// Stand-in for the host platform, not part of the product.
package com.intellij.util.ui;

import java.awt.Font;
import java.awt.font.FontRenderContext;

public final class FontInfo {
  private FontInfo() {
  }

  public static boolean isMonospaced(Font font) {
    FontRenderContext context = new FontRenderContext(null, false, false);
    return font.getStringBounds("i", context).getWidth() == font.getStringBounds("W", context).getWidth();
  }
}
