// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.wm.impl;

import javax.swing.JPanel;
import java.awt.BorderLayout;

public abstract class InternalDecorator extends JPanel {
  protected InternalDecorator() {
    super(new BorderLayout());
  }
}
