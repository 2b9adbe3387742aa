package com.intellij.ide.consent.ui;

import com.intellij.ui.components.JBTextField;

import javax.swing.JButton;
import javax.swing.JEditorPane;

/** Listens to the form state of a consent panel (its text, token field and connect button). */
final class FormStateListener {
  private final ConsentPanel panel;
  private final JEditorPane text;
  private final JBTextField token;
  private final JButton connect;

  FormStateListener(ConsentPanel panel, JEditorPane text, JBTextField token, JButton connect) {
    this.panel = panel;
    this.text = text;
    this.token = token;
    this.connect = connect;
  }
}
