// Stand-in for the host platform, not part of the product.
package com.intellij.ui;

import com.intellij.openapi.application.ApplicationManager;
import javax.swing.JTree;

public abstract class TreeUIHelper {
  public static TreeUIHelper getInstance() {
    return ApplicationManager.getApplication().getService(TreeUIHelper.class);
  }

  public abstract void installTreeSpeedSearch(JTree tree);
}
