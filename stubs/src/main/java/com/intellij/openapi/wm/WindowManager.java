// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.wm;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import java.awt.Component;

public abstract class WindowManager {
  public static WindowManager getInstance() {
    return ApplicationManager.getApplication().getService(WindowManager.class);
  }

  public abstract Component getFocusedComponent(Project project);

  public java.awt.Window getMostRecentFocusedWindow() {
    return null;
  }
}
