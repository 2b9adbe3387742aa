// Stand-in for the host platform, not part of the product.
package com.intellij.ide.flags;

public final class Flag {
  private Flag() {
  }

  public static void mark(int[] values) {
  }
}
