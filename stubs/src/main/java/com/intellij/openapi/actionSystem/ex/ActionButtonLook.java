// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.actionSystem.ex;

import java.awt.Graphics;
import javax.swing.JComponent;

public abstract class ActionButtonLook {
  public static final ActionButtonLook SYSTEM_LOOK = new ActionButtonLook() {
  };

  public void paintBackground(Graphics g, JComponent component) {
  }

  public void updateUI() {
  }
}
