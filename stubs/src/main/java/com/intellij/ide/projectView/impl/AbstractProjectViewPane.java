// Stand-in for the host platform, not part of the product.
package com.intellij.ide.projectView.impl;

import com.intellij.ide.SelectInTarget;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.DataSink;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ActionCallback;
import com.intellij.openapi.vfs.VirtualFile;
import java.util.ArrayList;
import java.util.List;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Keeps only the project and tree; every optional view setting reports unsupported.
 */
public abstract class AbstractProjectViewPane implements Disposable {
  protected final Project myProject;
  protected JTree myTree;

  public interface ProjectViewPaneWithAsyncSelect {
    ActionCallback selectCB(Object element, VirtualFile file, boolean requestFocus);
  }

  protected AbstractProjectViewPane(Project project) {
    myProject = project;
  }

  public abstract String getId();

  public abstract int getWeight();

  public abstract String getTitle();

  public abstract Icon getIcon();

  public abstract JComponent createComponent();

  public abstract SelectInTarget createSelectInTarget();

  public abstract ActionCallback updateFromRoot(boolean restoreExpandedPaths);

  public abstract void select(Object element, VirtualFile file, boolean requestFocus);

  public JTree getTree() {
    return myTree;
  }

  public boolean supportsManualOrder() { return false; }

  public boolean supportsAbbreviatePackageNames() { return false; }

  public boolean supportsCompactDirectories() { return false; }

  public boolean supportsFlattenModules() { return false; }

  public boolean supportsHideEmptyMiddlePackages() { return false; }

  public boolean supportsShowExcludedFiles() { return false; }

  public boolean supportsShowLibraryContents() { return false; }

  public boolean supportsShowModules() { return false; }

  public boolean supportsFoldersAlwaysOnTop() { return false; }

  public boolean supportsSortByType() { return false; }

  public boolean supportsSortByTime() { return false; }

  /**
   * Does nothing here, whereas the platform installs drag and drop on the tree.
   */
  protected void enableDnD() {
  }

  public void uiDataSnapshot(DataSink sink) {
  }

  public Object[] getSelectedUserObjects() {
    TreePath[] paths = myTree == null ? null : myTree.getSelectionPaths();
    if (paths == null) return new Object[0];
    Object[] result = new Object[paths.length];
    // Returns each path's last component as is; the platform unwraps tree nodes to their user
    // objects.
    for (int i = 0; i < paths.length; i++) result[i] = paths[i].getLastPathComponent();
    return result;
  }

  public <T> List<T> getSelectedNodes(Class<T> nodeClass) {
    List<T> result = new ArrayList<>();
    for (Object object : getSelectedUserObjects()) {
      if (nodeClass.isInstance(object)) result.add(nodeClass.cast(object));
    }
    return result;
  }

  @Override
  public void dispose() {
    myTree = null;
  }
}
