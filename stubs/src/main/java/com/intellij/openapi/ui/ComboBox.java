// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.ui;

import javax.swing.JComboBox;

public class ComboBox<E> extends JComboBox<E> {
  public ComboBox() {
  }

  @SafeVarargs
  public ComboBox(E... items) {
    super(items);
  }
}
