// Stand-in for the host platform, not part of the product.
package com.intellij.ide.projectView.impl;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public class ProjectRootsUtil {
  public static String findUnloadedModuleByContentRoot(VirtualFile root, Project project) {
    return null;
  }
}
