// Stand-in for the host platform, not part of the product.
package com.intellij.codeInsight.intention.impl;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiFile;

public class ShowIntentionActionsHandler {
  public static boolean chooseActionAndInvoke(PsiFile file, Editor editor, IntentionAction action, String text) {
    return false;
  }
}
