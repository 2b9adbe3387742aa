// Stand-in for the host platform, not part of the product.
package com.intellij.util.ui;

public class JBValue {
  private final int value;

  public JBValue(int value) {
    this.value = value;
  }

  public int get() {
    return value;
  }

  public float getFloat() {
    return value;
  }
}
