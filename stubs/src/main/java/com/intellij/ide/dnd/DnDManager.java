// Stand-in for the host platform, not part of the product.
package com.intellij.ide.dnd;

import com.intellij.openapi.application.ApplicationManager;
import javax.swing.JComponent;

public abstract class DnDManager {
  public static DnDManager getInstance() {
    return ApplicationManager.getApplication().getService(DnDManager.class);
  }

  public abstract void registerSource(DnDSource source, JComponent component);

  public abstract void registerTarget(DnDTarget target, JComponent component);
}
