// Stand-in for the host platform, not part of the product.
package com.intellij.toolWindow;

import com.intellij.openapi.wm.impl.InternalDecorator;

import javax.swing.JComponent;

public abstract class InternalDecoratorImpl extends InternalDecorator {
  private JComponent headerComponent;

  public JComponent getHeaderComponent() {
    return headerComponent;
  }

  public void setHeaderComponent(JComponent headerComponent) {
    this.headerComponent = headerComponent;
  }
}
