package com.intellij.ide.consent.ui;

import com.intellij.ui.components.JBTextField;

import java.awt.event.KeyAdapter;

/** Key listener of the token field of a consent panel. */
final class TokenKeyListener extends KeyAdapter {
  private final ConsentPanel panel;
  private final JBTextField field;

  TokenKeyListener(ConsentPanel panel, JBTextField field) {
    this.panel = panel;
    this.field = field;
  }
}
