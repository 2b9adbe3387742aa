// Stand-in for the host platform, not part of the product.
package com.intellij.ide;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import javax.swing.JComponent;

/**
 * Its copy, cut and paste providers are null, unlike the platform's.
 */
public class CopyPasteDelegator {
  private final Project project;
  private final JComponent component;

  public CopyPasteDelegator(Project project, JComponent component) {
    this.project = project;
    this.component = component;
  }

  protected PsiElement[] getSelectedElements(DataContext dataContext) {
    return new PsiElement[0];
  }

  public CopyProvider getCopyProvider() {
    return null;
  }

  public CutProvider getCutProvider() {
    return null;
  }

  public PasteProvider getPasteProvider() {
    return null;
  }
}
