package com.intellij.ide.consent2;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.Icon;
import javax.swing.JLabel;

/** A clickable label with an arrow icon that expands or collapses the options below it. */
public class ExpandLabel extends JLabel {
  public ExpandLabel(String text, Icon icon, Runnable onClick) {
    super(text, icon, LEADING);
    setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        onClick.run();
      }
    });
  }
}
