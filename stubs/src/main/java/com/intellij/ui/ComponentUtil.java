// Stand-in for the host platform, not part of the product.
package com.intellij.ui;

import java.awt.Component;
import java.awt.Window;
import javax.swing.SwingUtilities;

public final class ComponentUtil {
  public static Window getWindow(Component component) {
    if (component == null) return null;
    return component instanceof Window window ? window : SwingUtilities.getWindowAncestor(component);
  }
}
