// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.options.newEditor;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.options.Configurable;
import java.util.function.Consumer;
import javax.swing.JComponent;

/** Highlights the options of a settings page that match a search filter; the stand-in keeps what it is told. */
public class SpotlightPainter {
  private final Consumer<SpotlightPainter> updater;
  private String filter;
  private Configurable configurable;
  private JComponent component;

  public SpotlightPainter(JComponent target, Disposable parent, Consumer<SpotlightPainter> updater) {
    this.updater = updater;
  }

  /** Asks the updater for the current filter, configurable and component. */
  public void updateNow() {
    updater.accept(this);
  }

  public void update(String filter, Configurable configurable, JComponent component) {
    this.filter = filter;
    this.configurable = configurable;
    this.component = component;
  }
}
