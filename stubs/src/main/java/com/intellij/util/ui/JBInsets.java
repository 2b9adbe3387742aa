// Stand-in for the host platform, not part of the product.
package com.intellij.util.ui;

import java.awt.Insets;
import java.util.function.Supplier;

public class JBInsets extends Insets {
  public JBInsets(int top, int left, int bottom, int right) {
    super(top, left, bottom, right);
  }

  public static JBInsets create(Supplier<Insets> update, Insets defaults) {
    Insets current = update.get();
    return new JBInsets(current.top, current.left, current.bottom, current.right);
  }

  public static JBInsets emptyInsets() {
    return new JBInsets(0, 0, 0, 0);
  }
}
