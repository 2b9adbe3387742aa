package com.intellij.ide.banner;

import com.intellij.ide.licensing.ActionSpec;
import com.intellij.ide.licensing.consent.ConsentSource;
import com.intellij.ui.components.JBList;
import javax.swing.DefaultListModel;
import org.jetbrains.annotations.NotNull;

/** The list of licences shown on the left of the licence list panel. */
final class LicenseJList extends JBList<ActionSpec> {
  private final @NotNull ConsentSource source;

  LicenseJList(long key, @NotNull DefaultListModel<ActionSpec> model, @NotNull ConsentSource source) {
    super(model);
    this.source = source;
  }
}
