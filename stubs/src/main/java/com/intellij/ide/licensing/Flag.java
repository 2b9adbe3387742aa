// Stand-in for the host platform, not part of the product.
package com.intellij.ide.licensing;

public final class Flag {
  public static void mark(int[] marker) {
  }
}
