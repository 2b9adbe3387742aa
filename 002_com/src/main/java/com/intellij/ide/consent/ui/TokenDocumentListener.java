/*
 * Receives the document events of the token field; all three callbacks are empty, so edits trigger
 * nothing here.
 */
package com.intellij.ide.consent.ui;

import com.intellij.ui.components.JBTextField;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** Document listener of the token field of a consent panel. */
final class TokenDocumentListener implements DocumentListener {
  private final ConsentPanel panel;
  private final JBTextField field;

  TokenDocumentListener(ConsentPanel panel, JBTextField field) {
    this.panel = panel;
    this.field = field;
  }

  @Override
  public void insertUpdate(DocumentEvent e) {
  }

  @Override
  public void removeUpdate(DocumentEvent e) {
  }

  /**
   * A text field's plain document seldom fires attribute changes.
   */
  @Override
  public void changedUpdate(DocumentEvent e) {
  }
}
