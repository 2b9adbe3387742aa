// Stand-in for the host platform, not part of the product.
package com.intellij.psi.util;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFileSystemItem;

public class PsiUtilCore {
  public static PsiFileSystemItem findFileSystemItem(Project project, VirtualFile file) {
    return null;
  }
}
