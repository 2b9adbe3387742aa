// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.util;

import java.util.Locale;

public final class SystemInfoRt {
  public static final String OS_NAME = System.getProperty("os.name");
  private static final String OS_LOWER = OS_NAME.toLowerCase(Locale.ENGLISH);
  public static final boolean isWindows = OS_LOWER.startsWith("windows");
  public static final boolean isMac = OS_LOWER.startsWith("mac");
  public static final boolean isLinux = OS_LOWER.startsWith("linux");
  public static final boolean isUnix = !isWindows;
}
