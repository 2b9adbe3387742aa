// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.actionSystem.ex;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;

public final class ActionUtil {
  public static final com.intellij.openapi.util.Key<java.util.List<com.intellij.openapi.actionSystem.AnAction>> INLINE_ACTIONS =
    com.intellij.openapi.util.Key.create("INLINE_ACTIONS");

  private ActionUtil() {
  }

  public static void updateAction(AnAction action, AnActionEvent event) {
    action.update(event);
  }

  public static void performAction(AnAction action, AnActionEvent event) {
    action.actionPerformed(event);
  }
}
