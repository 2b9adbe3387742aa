// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.options;

import java.awt.Component;
import javax.swing.JComponent;

public interface Configurable extends UnnamedConfigurable {
  @Override
  default void disposeUIResources() {
  }

  /**
   * The platform makes this abstract, but here it gives null.
   */
  default String getDisplayName() {
    return null;
  }

  interface TopComponentProvider {
    JComponent getCenterComponent(TopComponentController controller);
  }

  interface TopComponentController {
    void setLeftComponent(Component component);

    void showProgress(boolean start);
  }
}
