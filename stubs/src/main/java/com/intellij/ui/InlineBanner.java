// Stand-in for the host platform, not part of the product.
package com.intellij.ui;

import java.util.LinkedHashMap;
import java.util.Map;
import javax.swing.JPanel;

public class InlineBanner extends JPanel {
  private final String message;
  private final EditorNotificationPanel.Status status;
  private final Map<String, Runnable> actions = new LinkedHashMap<>();
  private Runnable closeAction;
  private boolean closeButtonShown;

  public InlineBanner(String message, EditorNotificationPanel.Status status) {
    this.message = message;
    this.status = status;
  }

  public InlineBanner addAction(String name, Runnable action) {
    actions.put(name, action);
    return this;
  }

  public InlineBanner setCloseAction(Runnable closeAction) {
    this.closeAction = closeAction;
    return this;
  }

  public InlineBanner showCloseButton(boolean show) {
    closeButtonShown = show;
    return this;
  }
}
