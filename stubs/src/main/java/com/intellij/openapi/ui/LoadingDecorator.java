// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.ui;

import com.intellij.openapi.Disposable;
import java.awt.BorderLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class LoadingDecorator {
  private final JPanel panel = new JPanel(new BorderLayout());
  private boolean loading;

  public LoadingDecorator(JComponent content, Disposable parent, int startDelayMs) {
    panel.add(content, BorderLayout.CENTER);
  }

  public JComponent getComponent() {
    return panel;
  }

  private String loadingText;

  public void setLoadingText(String loadingText) {
    this.loadingText = loadingText;
  }

  public void startLoading(boolean takeSnapshot) {
    // This only sets the flag, and no loading overlay is shown, unlike the platform.
    loading = true;
  }

  public void stopLoading() {
    loading = false;
  }

  public boolean isLoading() {
    return loading;
  }
}
