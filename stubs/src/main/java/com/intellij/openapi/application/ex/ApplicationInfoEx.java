// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.application.ex;

import com.intellij.openapi.application.ApplicationInfo;

public abstract class ApplicationInfoEx extends ApplicationInfo {
  public abstract String getSubscriptionFormId();

  public abstract boolean areSubscriptionTipsAvailable();

  public abstract java.util.Calendar getMajorReleaseBuildDate();

  public abstract boolean isEAP();

  public abstract java.util.Calendar getBuildTime();
}
