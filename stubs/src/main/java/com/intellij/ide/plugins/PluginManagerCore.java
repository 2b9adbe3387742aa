// Stand-in for the host platform, not part of the product.
package com.intellij.ide.plugins;

import java.util.List;
import java.util.concurrent.CompletableFuture;

/**
 * Plugins are always ready and none load here, unlike the IDE.
 */
public final class PluginManagerCore {
  public static final PluginManagerCore INSTANCE = new PluginManagerCore();

  private static final List<IdeaPluginDescriptor> plugins = List.of();

  private PluginManagerCore() {
  }

  public static boolean arePluginsInitialized() {
    return true;
  }

  public static IdeaPluginDescriptor[] getPlugins() {
    return plugins.toArray(new IdeaPluginDescriptor[0]);
  }

  public CompletableFuture<List<IdeaPluginDescriptor>> getEnabledPluginRawList() {
    return CompletableFuture.completedFuture(plugins);
  }
}
