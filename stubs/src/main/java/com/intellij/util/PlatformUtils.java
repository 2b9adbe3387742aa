// Stand-in for the host platform, not part of the product.
package com.intellij.util;

public final class PlatformUtils {
  public static final String PLATFORM_PREFIX_KEY = "idea.platform.prefix";

  public static String getPlatformPrefix() {
    return System.getProperty(PLATFORM_PREFIX_KEY, "idea");
  }

  public static boolean isCLion() {
    return "CLion".equals(getPlatformPrefix());
  }

  public static boolean isJetBrainsClient() {
    return "JetBrainsClient".equals(getPlatformPrefix());
  }

  public static boolean isAppCode() {
    return "AppCode".equals(getPlatformPrefix());
  }
}
