// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.module;

import com.intellij.openapi.project.Project;
import java.util.List;

public abstract class ModuleGrouper {
  public static ModuleGrouper instanceFor(Project project) {
    return project.getService(ModuleGrouper.class);
  }

  public abstract List<Module> getAllModules();
}
