// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.actionSystem;

public abstract class AnAction {
  public static final AnAction[] EMPTY_ARRAY = new AnAction[0];
}
