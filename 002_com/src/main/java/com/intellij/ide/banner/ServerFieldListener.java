package com.intellij.ide.banner;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** Listens to the licence-server address field of its panel. */
final class ServerFieldListener implements DocumentListener {
  private final LicenseServerPanel panel;

  ServerFieldListener(LicenseServerPanel panel) {
    this.panel = panel;
  }

  @Override
  public void insertUpdate(DocumentEvent e) {
  }

  @Override
  public void removeUpdate(DocumentEvent e) {
  }

  @Override
  public void changedUpdate(DocumentEvent e) {
  }
}
