// Stand-in for the host platform, not part of the product.
package com.intellij.ide;

import javax.swing.JComponent;
import java.awt.Component;

/**
 * Nothing is ever shown here, unlike the platform's tooltip.
 */
public class HelpTooltip {
  private String description;

  public HelpTooltip setDescription(String description) {
    this.description = description;
    return this;
  }

  public void installOn(JComponent component) {
    component.putClientProperty(HelpTooltip.class, this);
  }

  public static void dispose(Component component) {
    if (component instanceof JComponent) ((JComponent)component).putClientProperty(HelpTooltip.class, null);
  }

  public static void hide(Component component) {
  }
}
