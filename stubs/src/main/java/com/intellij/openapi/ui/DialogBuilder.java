// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.ui;

import javax.swing.JComponent;

public class DialogBuilder {
  private JComponent centerPanel;
  private String title;

  public static class CustomizableAction {
    private String text;

    public void setText(String text) {
      this.text = text;
    }

    public String getText() {
      return text;
    }
  }

  public void setCenterPanel(JComponent centerPanel) {
    this.centerPanel = centerPanel;
  }

  public JComponent getCenterPanel() {
    return centerPanel;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getTitle() {
    return title;
  }

  public CustomizableAction addOkAction() {
    return new CustomizableAction();
  }

  public CustomizableAction addCancelAction() {
    return new CustomizableAction();
  }

  /** Shows the dialog; here no dialog is shown and the answer is Cancel. */
  public int show() {
    return DialogWrapper.CANCEL_EXIT_CODE;
  }
}
