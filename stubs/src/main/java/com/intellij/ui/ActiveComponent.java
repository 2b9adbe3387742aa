// Stand-in for the host platform, not part of the product.
package com.intellij.ui;

public interface ActiveComponent {
  void setActive(boolean active);

  javax.swing.JComponent getComponent();

  abstract class Adapter implements ActiveComponent {
    @Override
    public void setActive(boolean active) {
    }
  }
}
