// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.module;

import com.intellij.psi.PsiElement;

public class ModuleUtilCore {
  public static Module findModuleForPsiElement(PsiElement element) {
    return null;
  }
}
