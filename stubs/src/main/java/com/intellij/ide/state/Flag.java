// Stand-in for the host platform, not part of the product.
package com.intellij.ide.state;

public final class Flag {
  private Flag() {
  }

  /** No flag is set in this build. */
  public static Object current() {
    return null;
  }
}
