package com.intellij.ide.consent.notice;

import com.intellij.ide.consent.ClientContext;

import java.awt.BorderLayout;
import javax.swing.JPanel;

/** The notice at the foot of a consent panel about the session it belongs to. */
public final class ConsentNotice extends JPanel {
  private final long key;
  private final ClientContext context;

  public ConsentNotice(long key, ClientContext context) {
    super(new BorderLayout());
    this.key = key;
    this.context = context;
  }
}
