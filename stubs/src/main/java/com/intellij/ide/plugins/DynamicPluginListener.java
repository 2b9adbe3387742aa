// Stand-in for the host platform, not part of the product.
package com.intellij.ide.plugins;

public interface DynamicPluginListener {
  default void pluginLoaded(IdeaPluginDescriptor descriptor) {
  }

  default void pluginUnloaded(IdeaPluginDescriptor descriptor, boolean isUpdate) {
  }
}
