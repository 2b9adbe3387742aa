// Stand-in for the host platform, not part of the product.
package com.intellij.ui;

import com.intellij.openapi.editor.Editor;
import javax.swing.JComponent;

public class RemoteTransferUIManager {
  public static boolean isBeControlizationForbiddenInLux(Editor editor) {
    return false;
  }

  public static boolean isBeControlizationForbiddenInLux(JComponent component) {
    return false;
  }

  public static boolean isWellBeControlizable(JComponent component) {
    return false;
  }

  public static boolean isPaintedQuickly(JComponent component) {
    return false;
  }
}
