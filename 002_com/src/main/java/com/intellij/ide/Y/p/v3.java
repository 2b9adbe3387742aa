package com.intellij.ide.Y.p;

import java.util.List;

/** A request that Y6 and w submit. */
public class v3 {
  private final com.intellij.ide.Y.t.vn options;
  private final YY kind;
  private final List items;

  public v3(int keyHigh, com.intellij.ide.Y.t.vn options, YY kind, List items, int keyLow) {
    this.options = options;
    this.kind = kind;
    this.items = items;
  }

  public v3(com.intellij.ide.Y.t.vn options, int keyHigh, int keyLow) {
    this(keyHigh, options, null, null, keyLow);
  }
}
