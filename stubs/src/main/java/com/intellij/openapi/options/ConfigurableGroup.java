// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.options;

public interface ConfigurableGroup {
  String getDisplayName();

  Configurable[] getConfigurables();
}
