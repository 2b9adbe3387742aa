/*
 * Builds a dialog whose centre is one label showing the given notice text.
 */
package com.intellij.ide.consent.ui;

import com.intellij.openapi.ui.DialogWrapper;

import java.awt.BorderLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** Shows the notice text of a stored consent. */
final class ConsentNoticeDialog extends DialogWrapper {
  private final String text;

  ConsentNoticeDialog(int keyHigh, String text, int keyLow) {
    super(false);
    this.text = text;
    // init() calls createCenterPanel, which reads text, so the field must be assigned before this
    // call.
    init();
  }

  @Override
  protected JComponent createCenterPanel() {
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(new JLabel(text), BorderLayout.CENTER);
    return panel;
  }
}
