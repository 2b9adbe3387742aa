// Stand-in for the host platform, not part of the product.
package com.intellij.util.ui.accessibility;

public final class AccessibleContextUtil {
  private AccessibleContextUtil() {
  }

  public static String combineAccessibleStrings(String first, String separator, String second) {
    if (first == null || first.isEmpty()) return second;
    if (second == null || second.isEmpty()) return first;
    return first + separator + second;
  }
}
