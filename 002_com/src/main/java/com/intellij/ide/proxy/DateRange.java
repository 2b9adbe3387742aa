package com.intellij.ide.proxy;

/** Label query: the end date of the licence range for an action. */
public final class DateRange {
  final long key;
  final String actionId;

  public DateRange(int keyHigh, int keyLow, String actionId) {
    this.key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
    this.actionId = actionId;
  }
}
