// Stand-in for the host platform, not part of the product.
package com.intellij.ide.projectView.impl;

import com.intellij.openapi.actionSystem.DataKey;
import java.util.List;

public class ModuleGroup {
  public static final DataKey<ModuleGroup[]> ARRAY_DATA_KEY = DataKey.create("moduleGroup.array.key");

  private final List<String> groupPath;

  public ModuleGroup(List<String> groupPath) {
    this.groupPath = groupPath;
  }

  public List<String> getGroupPathList() {
    return groupPath;
  }
}
