// Stand-in for the host platform, not part of the product.
package com.intellij.ui;

import javax.swing.JComponent;

public abstract class PopupHandler {
  public static void installPopupMenu(JComponent component, String groupId, String place) {
    component.putClientProperty(PopupHandler.class, groupId);
  }
}
