// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.actionSystem.ex;

import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.AnActionResult;

public abstract class ActionManagerEx extends ActionManager {
  /**
   * Runs the runnable without listener callbacks; always PERFORMED.
   */
  public AnActionResult performWithActionCallbacks(AnAction action, AnActionEvent event, Runnable runnable) {
    runnable.run();
    return AnActionResult.PERFORMED;
  }
}
