// Stand-in for the host platform, not part of the product.
package com.intellij.util.ui;

import java.io.IOException;
import java.io.StringReader;
import javax.swing.text.html.StyleSheet;

public final class StyleSheetUtil {
  private StyleSheetUtil() {
  }

  /**
   * Returns an empty sheet; the platform loads default HTML rules.
   */
  public static StyleSheet getDefaultStyleSheet() {
    return new StyleSheet();
  }

  public static StyleSheet loadStyleSheet(String css) {
    StyleSheet styleSheet = new StyleSheet();
    try {
      styleSheet.loadRules(new StringReader(css), null);
    }
    catch (IOException ignored) {
    }
    return styleSheet;
  }
}
