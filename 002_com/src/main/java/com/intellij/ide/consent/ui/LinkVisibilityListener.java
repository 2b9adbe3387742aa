package com.intellij.ide.consent.ui;

import java.util.function.Consumer;
import javax.swing.JComponent;

/** Shows or hides the "view more" link of a consent panel. */
final class LinkVisibilityListener implements Consumer<Boolean> {
  private final ConsentPanel panel;
  private final JComponent link;

  LinkVisibilityListener(ConsentPanel panel, JComponent link) {
    this.panel = panel;
    this.link = link;
  }

  @Override
  public void accept(Boolean visible) {
    link.setVisible(Boolean.TRUE.equals(visible));
  }
}
