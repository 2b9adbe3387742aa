// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.editor;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolder;
import javax.swing.JComponent;

public interface Editor extends UserDataHolder {
  Document getDocument();

  Project getProject();

  JComponent getContentComponent();

  boolean isDisposed();

  default LogicalPosition visualToLogicalPosition(VisualPosition position) {
    throw new UnsupportedOperationException("The editor layout is the host's");
  }
}
