package com.intellij.ide.consent;

import com.intellij.ide.consent.ui.ConsentPanel;
import com.intellij.openapi.ui.DialogWrapper;

import javax.swing.JComponent;

/** The dialog that shows a {@link ConsentPanel} for a client session; the panel closes it when done. */
final class ConsentDialog extends DialogWrapper {
  private final ClientContext context;
  private final long key;
  private final ConsentContext consentContext;
  private final String confirmationKey;

  ConsentDialog(ClientContext context, long key, ConsentContext consentContext, String confirmationKey) {
    super(false);
    this.context = context;
    this.key = key;
    this.consentContext = consentContext;
    this.confirmationKey = confirmationKey;
    init();
  }

  @Override
  protected JComponent createCenterPanel() {
    return new ConsentPanel(context, () -> close(OK_EXIT_CODE), consentContext, (int) (key >>> 32), confirmationKey,
                            (int) key);
  }
}
