// Stand-in for the host platform, not part of the product.
package com.intellij.psi;

public interface PsiFile extends PsiFileSystemItem {
  PsiDirectory getContainingDirectory();

  boolean isValid();
}
