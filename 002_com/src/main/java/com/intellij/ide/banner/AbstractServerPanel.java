package com.intellij.ide.banner;

import javax.swing.JPanel;
import org.jetbrains.annotations.NotNull;

/**
 * The base of the licence-server panel: it keeps its model and can be reset. It also holds the
 * control-flow tags the panel branches on; none is ever set, so each reads false.
 */
abstract class AbstractServerPanel<T> extends JPanel {
  private static boolean tag;

  final @NotNull T model;
  final long key;

  AbstractServerPanel(@NotNull T model, int keyHigh, int keyLow) {
    this.model = model;
    this.key = (long)keyHigh << 32 | (long)keyLow << 32 >>> 32;
  }

  abstract void onReset(long key);

  static boolean isActive() { return tag; }

  static boolean check() { return tag; }
}
