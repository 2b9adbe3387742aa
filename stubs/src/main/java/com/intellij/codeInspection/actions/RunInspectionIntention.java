// Stand-in for the host platform, not part of the product.
package com.intellij.codeInspection.actions;

import com.intellij.codeInsight.intention.IntentionAction;

public class RunInspectionIntention implements IntentionAction {
  @Override
  public String getText() {
    return "";
  }
}
