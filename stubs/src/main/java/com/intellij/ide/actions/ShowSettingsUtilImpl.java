// Stand-in for the host platform, not part of the product.
package com.intellij.ide.actions;

import com.intellij.openapi.options.ConfigurableGroup;
import com.intellij.openapi.project.Project;

public final class ShowSettingsUtilImpl {
  private ShowSettingsUtilImpl() {
  }

  /** The settings groups the host registers; this stand-in knows none. */
  public static ConfigurableGroup[] getConfigurableGroups(Project project, boolean withIdeSettings) {
    return new ConfigurableGroup[0];
  }
}
