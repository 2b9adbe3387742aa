package com.intellij.ide.consent;

import com.intellij.openapi.ui.DialogWrapper;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Cancels a consent dialog when its window is closed. */
final class DialogCloseListener extends WindowAdapter {
  private final DialogWrapper wrapper;

  DialogCloseListener(DialogWrapper wrapper) {
    this.wrapper = wrapper;
  }

  @Override
  public void windowClosing(WindowEvent e) {
    wrapper.doCancelAction();
  }
}
