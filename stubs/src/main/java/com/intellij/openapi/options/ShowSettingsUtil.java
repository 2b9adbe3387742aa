// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.options;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;

public abstract class ShowSettingsUtil {
  public static ShowSettingsUtil getInstance() {
    return ApplicationManager.getApplication().getService(ShowSettingsUtil.class);
  }

  public abstract boolean editConfigurable(Project project, Configurable configurable);

  public abstract void showSettingsDialog(Project project, ConfigurableGroup... groups);
}
