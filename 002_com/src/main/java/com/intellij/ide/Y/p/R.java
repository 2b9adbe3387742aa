package com.intellij.ide.Y.p;

import java.util.Date;

/** Thrown when a licence is flagged; carries the licence's date. */
final class R extends RuntimeException {
  private final Date date;

  R(long key, Date date) {
    this.date = date;
  }
}
