// Stand-in for the host platform, not part of the product.
package com.intellij.ide.statistics;

public final class Flag {
  /** No flag is set in this stand-in. */
  public static Flag get() {
    return null;
  }
}
