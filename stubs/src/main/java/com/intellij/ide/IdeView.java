// Stand-in for the host platform, not part of the product.
package com.intellij.ide;

import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;

public interface IdeView {
  default void selectElement(PsiElement element) {
  }

  PsiDirectory[] getDirectories();

  PsiDirectory getOrChooseDirectory();
}
