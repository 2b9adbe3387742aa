package com.intellij.ide.banner;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/** Listens to the links of the options description; the panel reacts through its own expand control. */
final class HyperlinkHandler implements HyperlinkListener {
  private final ExpandableOptionsPanel panel;

  HyperlinkHandler(ExpandableOptionsPanel panel) {
    this.panel = panel;
  }

  @Override
  public void hyperlinkUpdate(HyperlinkEvent e) {
  }
}
