package com.intellij.ide.banner;

import javax.swing.JPanel;

/**
 * The panel shown for the selected licence handler. It also holds the control-flow tags the list panel
 * branches on; none is ever set, so each reads false.
 */
class HandlerPanel extends JPanel {
  private static boolean tag;

  static boolean isActive() { return tag; }

  static boolean isBypassed() { return tag; }
}
