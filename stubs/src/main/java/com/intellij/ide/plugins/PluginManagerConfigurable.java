// Stand-in for the host platform, not part of the product.
package com.intellij.ide.plugins;

import com.intellij.openapi.options.Configurable;

public class PluginManagerConfigurable implements Configurable {
}
