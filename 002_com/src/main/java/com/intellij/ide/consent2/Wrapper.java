/*
 * Makes an icon label that runs a given action on every mouse click; the private constructor
 * leaves create as the only way in, so each instance gets its listener.
 */
package com.intellij.ide.consent2;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.Icon;
import javax.swing.JLabel;

/** A clickable icon label that runs its action on each click. */
final class Wrapper extends JLabel {
  private Wrapper(String text, Icon icon) {
    super(text, icon, LEADING);
  }

  static Wrapper create(long key, String text, Icon icon, Runnable onClick) {
    Wrapper wrapper = new Wrapper(text, icon);
    wrapper.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        onClick.run();
      }
    });
    return wrapper;
  }
}
