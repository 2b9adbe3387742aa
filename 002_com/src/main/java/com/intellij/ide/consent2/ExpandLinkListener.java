/*
 * Toggles a hint's visibility each time its link is clicked, then lays out and repaints the panel
 * so that the space the hint takes or frees is used.
 */
package com.intellij.ide.consent2;

import java.util.concurrent.atomic.AtomicBoolean;
import javax.swing.JComponent;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/** Shows or hides the hint below a panel when its "more" link is clicked. */
final class ExpandLinkListener implements HyperlinkListener {
  private final JComponent panel;
  /**
   * The flag is passed in rather than created here, so the caller shares the current expanded
   * state.
   */
  private final AtomicBoolean expanded;
  private final JComponent hint;

  ExpandLinkListener(JComponent panel, AtomicBoolean expanded, JComponent hint) {
    this.panel = panel;
    this.expanded = expanded;
    this.hint = hint;
  }

  @Override
  public void hyperlinkUpdate(HyperlinkEvent e) {
    if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
      boolean isExpanded = !expanded.get();
      expanded.set(isExpanded);
      hint.setVisible(isExpanded);
      panel.revalidate();
      panel.repaint();
    }
  }
}
