package com.intellij.ide.consent.ui.model;

import com.intellij.ide.gdpr.Consent;

import java.awt.BorderLayout;
import javax.swing.JPanel;

/** The component that shows one data-sharing consent in a consent panel. */
public final class ConsentModel extends JPanel {
  private final long key;
  private final Consent consent;

  public ConsentModel(long key, Consent consent) {
    super(new BorderLayout());
    this.key = key;
    this.consent = consent;
    setOpaque(false);
  }
}
