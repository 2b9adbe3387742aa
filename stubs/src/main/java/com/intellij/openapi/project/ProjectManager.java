// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.project;

import com.intellij.openapi.application.ApplicationManager;

public abstract class ProjectManager {
  public static ProjectManager getInstance() {
    return ApplicationManager.getApplication().getService(ProjectManager.class);
  }

  public abstract Project getDefaultProject();

  public Project[] getOpenProjects() {
    return new Project[0];
  }

  public abstract Project loadAndOpenProject(String filePath);
}
