// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.options.newEditor;

import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.project.Project;

public class SettingsTreeView {
  /** The project a configurable belongs to; this stand-in knows none beyond the one handed in. */
  public static Project prepareProject(Project project, Configurable configurable) {
    return project;
  }
}
