// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.ui.popup;

public interface JBPopup {
  void cancel();
}
