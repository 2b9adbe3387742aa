// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.util;

public final class SystemInfo {
  private SystemInfo() {
  }

  public static final boolean isWindows = System.getProperty("os.name", "").startsWith("Windows");
}
