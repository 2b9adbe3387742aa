// Stand-in for the host platform, not part of the product.
package com.intellij.ui.components;

import javax.swing.JTextField;

public class JBTextField extends JTextField {
  public JBTextField() {
  }

  public JBTextField(int columns) {
    super(columns);
  }

  public JBTextField(String text) {
    super(text);
  }
}
