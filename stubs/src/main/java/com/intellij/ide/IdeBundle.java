// Stand-in for the host platform, not part of the product.
package com.intellij.ide;

public final class IdeBundle {
  private IdeBundle() {
  }

  /** The host's message bundle is not here: the key is handed back as it is. */
  public static String message(String key, Object... params) {
    return key;
  }
}
