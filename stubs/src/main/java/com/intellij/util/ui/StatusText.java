// Stand-in for the host platform, not part of the product.
package com.intellij.util.ui;

public class StatusText {
  private String myText = "";

  public String getText() {
    return myText;
  }

  public StatusText setText(String text) {
    myText = text;
    return this;
  }
}
