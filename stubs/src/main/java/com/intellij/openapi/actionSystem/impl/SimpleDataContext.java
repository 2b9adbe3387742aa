// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.actionSystem.impl;

import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;

public final class SimpleDataContext implements DataContext {
  private final String dataId;
  private final Object value;

  private SimpleDataContext(String dataId, Object value) {
    this.dataId = dataId;
    this.value = value;
  }

  public static DataContext getProjectContext(Project project) {
    return new SimpleDataContext(CommonDataKeys.PROJECT.getName(), project);
  }

  @Override
  public Object getData(String dataId) {
    return this.dataId.equals(dataId) ? value : null;
  }
}
