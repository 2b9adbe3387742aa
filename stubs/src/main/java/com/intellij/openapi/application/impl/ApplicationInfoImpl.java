// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.application.impl;

import com.intellij.openapi.application.ex.ApplicationInfoEx;

public class ApplicationInfoImpl extends ApplicationInfoEx {
  private static final ApplicationInfoImpl SHADOW = new ApplicationInfoImpl();

  /**
   * Every getter here gives null or false, unlike the platform, which reads product info.
   */
  public static ApplicationInfoEx getShadowInstance() {
    return SHADOW;
  }

  @Override
  public String getFullApplicationName() {
    return null;
  }

  @Override
  public String getVersionName() {
    return null;
  }

  @Override
  public String getSubscriptionFormId() {
    return null;
  }

  @Override
  public boolean areSubscriptionTipsAvailable() {
    return false;
  }

  @Override
  public java.util.Calendar getMajorReleaseBuildDate() {
    return null;
  }

  @Override
  public boolean isEAP() {
    return false;
  }

  @Override
  public java.util.Calendar getBuildTime() {
    return null;
  }
}
