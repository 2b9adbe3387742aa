package com.intellij.ide.consent2;

import com.intellij.openapi.Disposable;

import java.awt.BorderLayout;
import javax.swing.JPanel;

/** The centre panel of a consent dialog: the options offered for the current action. */
final class ConfigPanel extends JPanel implements Disposable {
  private final ConsentSource source;
  private final ConsentView view;

  ConfigPanel(long key, ConsentSource source, ConsentView view) {
    super(new BorderLayout());
    this.source = source;
    this.view = view;
  }

  @Override
  public void dispose() {
    removeAll();
  }
}
