package com.intellij.ide.Y.t.v;

import com.intellij.ide.Y.t.Y.x;

import javax.swing.JPanel;

/** Panel bound to a session store (x). */
abstract class E<T extends x> extends JPanel {
  private final x handler;

  E(x handler, long key) {
    this.handler = handler;
  }

  abstract void h(long key);
}
