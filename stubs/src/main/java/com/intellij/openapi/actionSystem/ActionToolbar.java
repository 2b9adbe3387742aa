// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.actionSystem;

public interface ActionToolbar {
  java.awt.Dimension DEFAULT_MINIMUM_BUTTON_SIZE = new java.awt.Dimension(22, 22);

  javax.swing.JComponent getComponent();

  void updateActionsAsync();

  static ActionToolbar findToolbarBy(java.awt.Component component) {
    for (java.awt.Component c = component; c != null; c = c.getParent()) {
      if (c instanceof ActionToolbar) return (ActionToolbar)c;
    }
    return null;
  }
}
