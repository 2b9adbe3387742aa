// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.module;

public interface Module {
  String getModuleFilePath();
}
