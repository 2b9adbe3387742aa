// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.vfs;

import com.intellij.openapi.util.UserDataHolderBase;

public abstract class VirtualFile extends UserDataHolderBase {
  public abstract String getName();

  public abstract String getPath();

  public abstract boolean isValid();
}
