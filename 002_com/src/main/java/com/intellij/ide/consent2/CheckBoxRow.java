package com.intellij.ide.consent2;

import com.intellij.ide.remote.proxy.ItemList;

import java.awt.FlowLayout;
import javax.swing.JPanel;

/** The row of check boxes an options panel shows for a list of option items. */
public final class CheckBoxRow extends JPanel {
  private final ItemList items;
  private final long key;

  public CheckBoxRow(ItemList items, long key) {
    super(new FlowLayout(FlowLayout.LEADING, 0, 0));
    this.items = items;
    this.key = key;
    setOpaque(false);
  }
}
