// Stand-in for the host platform, not part of the product.
package com.intellij.ide.licensing.model;

import com.intellij.openapi.application.Application;

@FunctionalInterface
public interface ApplicationAction {
  void run(Application application);
}
