// Stand-in for the host platform, not part of the product.
package com.intellij.ide.plugins;

import com.intellij.util.messages.Topic;

public interface DynamicPluginListener {
  Topic<DynamicPluginListener> TOPIC = new Topic<>("dynamic plugin events", DynamicPluginListener.class);

  default void pluginLoaded(IdeaPluginDescriptor descriptor) {
  }

  default void pluginUnloaded(IdeaPluginDescriptor descriptor, boolean isUpdate) {
  }
}
