// Stand-in for the host platform, not part of the product.
package com.intellij;

import java.util.MissingResourceException;

/** The host's common message bundle; its texts are not part of this project, so every lookup fails naming the key. */
public final class CommonBundle {
  private CommonBundle() {
  }

  public static String message(String key, Object... params) {
    throw new MissingResourceException("No bundle for key " + key, "CommonBundle", key);
  }
}
