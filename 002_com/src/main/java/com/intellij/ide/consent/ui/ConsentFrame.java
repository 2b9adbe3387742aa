package com.intellij.ide.consent.ui;

import com.intellij.ide.consent2.ConsentSource;
import com.intellij.openapi.ui.DialogWrapper;

import javax.swing.JComponent;
import javax.swing.JPanel;

/** The modal frame that asks for the consents of a consent source. */
final class ConsentFrame extends DialogWrapper {
  private final long key;
  private final ConsentSource source;

  ConsentFrame(long key, ConsentSource source) {
    super(false);
    this.key = key;
    this.source = source;
    init();
  }

  @Override
  protected JComponent createCenterPanel() {
    return new JPanel();
  }
}
