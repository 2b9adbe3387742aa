package com.intellij.ide.consent.ui;

import com.intellij.ui.components.JBTextField;

/** Validates the token field of a consent panel. */
final class TextValidator {
  private final ConsentPanel panel;
  private final JBTextField field;

  TextValidator(ConsentPanel panel, JBTextField field) {
    this.panel = panel;
    this.field = field;
  }
}
