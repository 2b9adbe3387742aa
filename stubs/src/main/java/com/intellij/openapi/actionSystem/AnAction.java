// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.actionSystem;

public abstract class AnAction {
  public static final AnAction[] EMPTY_ARRAY = new AnAction[0];

  public void update(AnActionEvent e) {
  }

  public void actionPerformed(AnActionEvent e) {
  }

  public void registerCustomShortcutSet(ShortcutSet shortcutSet, javax.swing.JComponent component) {
    component.putClientProperty(this, shortcutSet);
  }

  public ActionUpdateThread getActionUpdateThread() {
    return ActionUpdateThread.BGT;
  }
}
