package com.intellij.ide.Y.p;

/** Periodic check of the current asset, scheduled by Y6. */
final class vC {
  private final Y6 owner;
  private final X current;
  private final long period;

  vC(long key, Y6 owner, X current, long period) {
    this.owner = owner;
    this.current = current;
    this.period = period;
  }
}
