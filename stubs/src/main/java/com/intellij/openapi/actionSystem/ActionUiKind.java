// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.actionSystem;

/** Where an action event comes from. */
public final class ActionUiKind {
  public static final ActionUiKind NONE = new ActionUiKind();
  public static final ActionUiKind TOOLBAR = new ActionUiKind();

  private ActionUiKind() {
  }
}
