package com.intellij.ide.remote.proxy;

import java.awt.event.ActionEvent;
import javax.swing.AbstractAction;

/**
 * A button action of the error report dialog. What it runs on the model is reached through keyed calls that
 * cannot be resolved here, so it only carries its model and title.
 */
final class PrimaryAction extends AbstractAction {
  private final ErrorReportModel model;

  PrimaryAction(ErrorReportModel model, String title) {
    super(title);
    this.model = model;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
  }
}
