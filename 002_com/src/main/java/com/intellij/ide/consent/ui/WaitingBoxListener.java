package com.intellij.ide.consent.ui;

import java.util.function.Consumer;
import javax.swing.JComponent;

/** Shows the waiting box of a consent panel while its session waits for an answer. */
final class WaitingBoxListener implements Consumer<Boolean> {
  private final ConsentPanel panel;
  private final JComponent waitingBox;

  WaitingBoxListener(ConsentPanel panel, JComponent waitingBox) {
    this.panel = panel;
    this.waitingBox = waitingBox;
  }

  @Override
  public void accept(Boolean waiting) {
    waitingBox.setVisible(Boolean.TRUE.equals(waiting));
  }
}
