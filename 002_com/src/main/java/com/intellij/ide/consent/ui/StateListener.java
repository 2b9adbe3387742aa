package com.intellij.ide.consent.ui;

import com.intellij.ide.consent.SessionListener;

/** Listens to the presenter state of a consent panel. */
final class StateListener implements SessionListener {
  private final ConsentPanel panel;

  StateListener(ConsentPanel panel) {
    this.panel = panel;
  }
}
