package com.intellij.ide.Y.t.v;

import com.intellij.ui.EditorNotificationPanel;
import com.intellij.ui.InlineBanner;

/** Inline banner of a licence panel (A). */
final class n extends InlineBanner {
  private final A<?> owner;

  n(A<?> owner, String html, EditorNotificationPanel.Status status) {
    super(html, status);
    this.owner = owner;
  }
}
