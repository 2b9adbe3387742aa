package com.intellij.ide.Y.t.Y;

import javax.swing.Icon;

/** A link (message, icon, text) set on a session property. */
final class B {
  private final String message;
  private final Icon icon;
  private final String text;

  B(String message, Icon icon, long key, String text) {
    this.message = message;
    this.icon = icon;
    this.text = text;
  }
}
