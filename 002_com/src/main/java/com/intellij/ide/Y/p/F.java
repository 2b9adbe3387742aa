package com.intellij.ide.Y.p;

/** Helper that Y6 keeps for its owner and context. */
final class F {
  private final YM host;
  private final com.intellij.ide.Y.Q context;

  F(YM host, com.intellij.ide.Y.Q context, long key) {
    this.host = host;
    this.context = context;
  }
}
