// Stand-in for the host platform, not part of the product.
package com.intellij.ui.scale;

public class ScaleContext {
  public static ScaleContext create() {
    return new ScaleContext();
  }
}
