// Stand-in for the host platform, not part of the product.
package com.intellij.ide.plugins;

public interface IdeaPluginDescriptor {
  com.intellij.openapi.extensions.PluginId getPluginId();

  String getProductCode();
}
