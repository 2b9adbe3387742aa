// Stand-in for the host platform, not part of the product.
package com.intellij.ui;

import javax.swing.JPanel;
import java.awt.Color;

public class EditorNotificationPanel extends JPanel {
  public enum Status {
    Info, Error
  }

  private String text;
  private Runnable closeAction;

  public EditorNotificationPanel(Color background) {
    setBackground(background);
  }

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }

  public void setCloseAction(Runnable closeAction) {
    this.closeAction = closeAction;
  }

  public Runnable getCloseAction() {
    return closeAction;
  }
}
