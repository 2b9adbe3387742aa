// Stand-in for the host platform, not part of the product.
package com.intellij.psi.util;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

public class PsiUtilBase {
  public static PsiFile getPsiFileInEditor(Editor editor, Project project) {
    return null;
  }
}
