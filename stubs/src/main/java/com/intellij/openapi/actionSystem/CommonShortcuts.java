// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.actionSystem;

public class CommonShortcuts {
  public static final ShortcutSet ESCAPE = new ShortcutSet() {
  };
  public static final ShortcutSet ENTER = new ShortcutSet() {
  };
}
