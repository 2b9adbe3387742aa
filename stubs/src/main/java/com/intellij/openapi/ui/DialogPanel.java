// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.ui;

import java.util.ArrayList;
import java.util.List;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class DialogPanel extends JPanel {
  private final List<Runnable> applyCallbacks = new ArrayList<>();

  public DialogPanel() {
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
  }

  public void registerApplyCallback(Runnable callback) {
    applyCallbacks.add(callback);
  }

  public void apply() {
    applyCallbacks.forEach(Runnable::run);
  }
}
