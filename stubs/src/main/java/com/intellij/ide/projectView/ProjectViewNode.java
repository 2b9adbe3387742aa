// Stand-in for the host platform, not part of the product.
package com.intellij.ide.projectView;

import com.intellij.ide.util.treeView.AbstractTreeNode;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.pom.Navigatable;

public abstract class ProjectViewNode<T> extends AbstractTreeNode<T> implements Navigatable {
  private final Project project;

  protected ProjectViewNode(Project project, T value) {
    super(value);
    this.project = project;
  }

  public Project getProject() {
    return project;
  }

  public VirtualFile getVirtualFile() {
    return null;
  }
}
