// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.UserDataHolder;
import javax.swing.JComponent;

public interface FileEditor extends UserDataHolder, Disposable {
  JComponent getComponent();

  String getName();

  boolean isValid();
}
