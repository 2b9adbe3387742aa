package com.intellij.ide.consent.ui;

import com.intellij.ide.consent.CardType;

/** Lays a consent panel out again when the state of its consent context changes. */
final class ContextStateListener implements Callback {
  private final ConsentPanel panel;

  ContextStateListener(ConsentPanel panel) {
    this.panel = panel;
  }

  @Override
  public void cardChanged(CardType type) {
    panel.revalidate();
    panel.repaint();
  }
}
