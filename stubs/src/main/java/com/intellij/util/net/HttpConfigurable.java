// Stand-in for the host platform, not part of the product.
package com.intellij.util.net;

import java.awt.Component;

public class HttpConfigurable {
  /** The host's proxy settings page is not here: nothing is shown, nothing changed. */
  public static boolean editConfigurable(Component parent) {
    return false;
  }
}
