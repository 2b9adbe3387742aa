package com.intellij.ide.consent.ui;

import com.intellij.ide.consent.SessionListener;

/** Listens to the client session of a consent panel for the answer to a submitted consent. */
final class ConsentSubmitter implements SessionListener {
  private final ConsentPanel panel;

  ConsentSubmitter(ConsentPanel panel) {
    this.panel = panel;
  }
}
