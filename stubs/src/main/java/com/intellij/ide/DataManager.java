// Stand-in for the host platform, not part of the product.
package com.intellij.ide;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.application.ApplicationManager;
import java.awt.Component;
import javax.swing.JComponent;

public abstract class DataManager {
  public static DataManager getInstance() {
    return ApplicationManager.getApplication().getService(DataManager.class);
  }

  public abstract DataContext getDataContext(Component component);

  private static final Object DATA_PROVIDER_KEY = new Object();

  /** Keeps the provider on the component (as a client property) until it is removed. */
  public static void registerDataProvider(JComponent component, DataProvider provider) {
    component.putClientProperty(DATA_PROVIDER_KEY, provider);
  }

  public static void removeDataProvider(JComponent component) {
    component.putClientProperty(DATA_PROVIDER_KEY, null);
  }
}
