package com.intellij.ide.consent2;

import java.awt.Component;
import javax.swing.Icon;
import javax.swing.JOptionPane;

/** A modal error message with the given option buttons; the exit code is the index of the chosen option. */
final class ErrorDialog {
  private final Component parent;
  private final String message;
  private final String title;
  private final String[] options;
  private final int defaultOption;
  private final Icon icon;
  private int exitCode = -1;

  ErrorDialog(Component parent, String message, String title, String[] options, long key, int defaultOption, Icon icon) {
    this.parent = parent;
    this.message = message;
    this.title = title;
    this.options = options;
    this.defaultOption = defaultOption;
    this.icon = icon;
  }

  void show() {
    exitCode = JOptionPane.showOptionDialog(parent, message, title, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE,
                                            icon, options, options[defaultOption]);
  }

  int getExitCode() {
    return exitCode;
  }
}
