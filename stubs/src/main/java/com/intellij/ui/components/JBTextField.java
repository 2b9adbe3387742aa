// Stand-in for the host platform, not part of the product.
package com.intellij.ui.components;

import javax.swing.JTextField;

public class JBTextField extends JTextField {
  private final com.intellij.util.ui.StatusText emptyText = new com.intellij.util.ui.StatusText();

  public com.intellij.util.ui.StatusText getEmptyText() {
    return emptyText;
  }

  public JBTextField() {
  }

  public JBTextField(int columns) {
    super(columns);
  }

  public JBTextField(String text) {
    super(text);
  }
}
