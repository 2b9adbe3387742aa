package com.intellij.ide.consent.ui;

import javax.swing.JButton;

/** A button showing a third-party icon in a consent panel. */
final class IconButton extends JButton {
  private final ConsentPanel panel;

  IconButton(ConsentPanel panel) {
    this.panel = panel;
  }
}
