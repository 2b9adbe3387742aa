// Stand-in for the host platform, not part of the product.
package com.intellij.ui;

import javax.swing.Icon;

public class TitlePanel extends CaptionPanel {
  private String text;

  public TitlePanel(Icon regular, Icon inactive) {
  }

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }
}
