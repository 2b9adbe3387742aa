package com.intellij.ide.proxy;

import java.util.Date;

/** Label query: whether the report for an action, checked at a date, needs a note. */
public final class ReportRecord {
  final String actionId;
  final Date checkDate;
  final long key;

  public ReportRecord(String actionId, Date checkDate, long key) {
    this.actionId = actionId;
    this.checkDate = checkDate;
    this.key = key;
  }
}
