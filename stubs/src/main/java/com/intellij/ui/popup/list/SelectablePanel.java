// Stand-in for the host platform, not part of the product.
package com.intellij.ui.popup.list;

import java.awt.BorderLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class SelectablePanel extends JPanel {
  public static SelectablePanel wrap(JComponent component) {
    SelectablePanel panel = new SelectablePanel();
    panel.setLayout(new BorderLayout());
    panel.add(component, BorderLayout.CENTER);
    return panel;
  }
}
