// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.roots.ui.configuration.actions;

import com.intellij.ide.DeleteProvider;

public class ModuleDeleteProvider implements DeleteProvider {
  public static ModuleDeleteProvider getInstance() {
    return new ModuleDeleteProvider();
  }
}
