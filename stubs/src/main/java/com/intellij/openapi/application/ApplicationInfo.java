// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.application;

public abstract class ApplicationInfo {
  public static ApplicationInfo getInstance() {
    return null;
  }

  public abstract String getFullApplicationName();

  public abstract String getVersionName();
}
