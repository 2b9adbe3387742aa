// Stand-in for the host platform, not part of the product.
package com.intellij.ide;

public final class BrowserUtil {
  private BrowserUtil() {
  }

  /** Opening a browser is the host's job; the stand-in does nothing. */
  public static void browse(String url) {
  }
}
