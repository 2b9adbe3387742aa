package com.intellij.ide.consent2;

import java.awt.LayoutManager;
import javax.swing.JPanel;

/** A list row that carries a group header above the plug-in entry. */
final class SeparatorPanel extends JPanel {
  private final PluginListCellRenderer renderer;

  SeparatorPanel(PluginListCellRenderer renderer, LayoutManager layout) {
    super(layout);
    this.renderer = renderer;
  }
}
