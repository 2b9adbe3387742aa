package com.intellij.ide.remote.proxy.actions;

import java.awt.event.ActionListener;

/** A button of a remote message: its text and what it runs when pressed. */
final class CodeWithMeConsentDialog {
  private final String text;
  private final ActionListener listener;

  CodeWithMeConsentDialog(String text, ActionListener listener) {
    this.text = text;
    this.listener = listener;
  }
}
