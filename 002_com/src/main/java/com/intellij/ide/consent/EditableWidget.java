package com.intellij.ide.consent;

import com.intellij.ide.consent.ui.model.ConsentModel;
import com.intellij.ide.gdpr.Consent;
import com.intellij.openapi.ui.DialogWrapper;

import javax.swing.JComponent;

/** The dialog that asks for the feedback consent of an action. */
final class EditableWidget extends DialogWrapper {
  private final String actionName;
  private final long key;
  private final Consent consent;

  EditableWidget(String actionName, long key, Consent consent) {
    super(false);
    this.actionName = actionName;
    this.key = key;
    this.consent = consent;
    init();
  }

  @Override
  protected JComponent createCenterPanel() {
    return new ConsentModel(key, consent);
  }
}
