// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.options.ex;

import com.intellij.openapi.options.Configurable;
import javax.swing.JComponent;

public class ConfigurableCardPanel {
  /** Asks the configurable for its component. */
  public static JComponent createConfigurableComponent(Configurable configurable) {
    return configurable == null ? null : configurable.createComponent();
  }
}
