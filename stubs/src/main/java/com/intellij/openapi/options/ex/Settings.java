// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.options.ex;

import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurableGroup;
import java.util.List;
import org.jetbrains.concurrency.Promise;

public abstract class Settings {
  public static final DataKey<Settings> KEY = DataKey.create("SettingsEditor");

  /**
   * The groups are dropped here, while the platform keeps them to find configurables.
   */
  protected Settings(List<? extends ConfigurableGroup> groups) {
  }

  protected abstract Promise<? super Object> selectImpl(Configurable configurable);
}
