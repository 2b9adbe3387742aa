// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.project;

public class DumbService {
  private static final DumbService INSTANCE = new DumbService();

  public static DumbService getInstance(Project project) {
    return INSTANCE;
  }

  public boolean isUsableInCurrentContext(Object object) {
    return true;
  }
}
