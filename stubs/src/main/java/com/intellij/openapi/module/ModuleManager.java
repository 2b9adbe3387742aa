// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.module;

import com.intellij.openapi.project.Project;

public abstract class ModuleManager {
  public static ModuleManager getInstance(Project project) {
    return project.getService(ModuleManager.class);
  }

  public abstract UnloadedModuleDescription getUnloadedModuleDescription(String moduleName);
}
