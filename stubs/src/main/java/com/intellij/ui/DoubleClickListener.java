// Stand-in for the host platform, not part of the product.
package com.intellij.ui;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public abstract class DoubleClickListener {
  protected abstract boolean onDoubleClick(MouseEvent event);

  public void installOn(Component component) {
    component.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2 && onDoubleClick(e)) e.consume();
      }
    });
  }
}
