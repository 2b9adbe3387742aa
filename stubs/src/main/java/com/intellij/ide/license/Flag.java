// Stand-in for the host platform, not part of the product.
package com.intellij.ide.license;

public class Flag {
  /** The licensing facade refuses: nothing is licensed here. */
  public static void verify(int[] state) {
    throw new IllegalStateException("not licensed");
  }
}
