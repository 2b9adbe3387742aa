// Stand-in for the host platform, not part of the product.
package com.intellij.ide.util;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

public class DeleteHandler {
  public static void deletePsiElement(PsiElement[] elementsToDelete, Project project) {
  }
}
