// Stand-in for the host platform, not part of the product.
package com.intellij.codeInsight.intention.impl.preview;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import java.util.concurrent.Callable;

/**
 * Ignores its arguments and throws; the platform's computes the preview.
 */
public class IntentionPreviewComputable implements Callable<IntentionPreviewInfo> {
  public IntentionPreviewComputable(Project project, IntentionAction action, PsiFile file, Editor editor, int fixOffset) {
  }

  @Override
  public IntentionPreviewInfo call() {
    throw new UnsupportedOperationException("The preview is computed by the host platform");
  }
}
