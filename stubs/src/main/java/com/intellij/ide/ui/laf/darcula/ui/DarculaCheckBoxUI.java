// Stand-in for the host platform, not part of the product.
package com.intellij.ide.ui.laf.darcula.ui;

import java.awt.Rectangle;
import javax.swing.AbstractButton;
import javax.swing.plaf.metal.MetalCheckBoxUI;

public class DarculaCheckBoxUI extends MetalCheckBoxUI {
  public Rectangle getTextRect(AbstractButton button) {
    return new Rectangle();
  }
}
