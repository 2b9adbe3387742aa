// Stand-in for the host platform, not part of the product.
package com.intellij.ide.Y;

public class N extends Exception {
  private final String title;

  public N(String title, long key, String message) {
    super(message);
    this.title = title;
  }
}
