// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.application;

public class ApplicationManager {
  private static Application ourApplication;

  public static Application getApplication() {
    return ourApplication;
  }

  public static void setApplication(Application application) {
    ourApplication = application;
  }
}
