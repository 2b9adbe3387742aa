// Stand-in for the host platform, not part of the product.
package com.intellij.ui.content;

import javax.swing.JComponent;

public interface Content {
  String getDisplayName();

  JComponent getComponent();
}
