// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.ui;

import java.awt.BorderLayout;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Unlike the platform class, there is no browse button.
 */
public class TextFieldWithBrowseButton extends JPanel {
  private final JTextField textField = new JTextField();

  public TextFieldWithBrowseButton() {
    super(new BorderLayout());
    add(textField, BorderLayout.CENTER);
  }

  public JTextField getTextField() {
    return textField;
  }

  public String getText() {
    return textField.getText();
  }

  public void setText(String text) {
    textField.setText(text);
  }
}
