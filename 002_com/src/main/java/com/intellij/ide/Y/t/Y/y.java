package com.intellij.ide.Y.t.Y;

/** Base of a licence session (A) with its flags, spec, services, client context and kind. */
abstract class y {
  private final com.intellij.ide.Y.F flags;
  private final com.intellij.ide.Y.M spec;
  private final com.intellij.ide.Y.t.vI services;
  private final com.intellij.ide.Y.Y.Q context;
  private final com.intellij.ide.Y.t.m kind;

  y(com.intellij.ide.Y.F flags, int keyHigh, int keyLow, com.intellij.ide.Y.M spec, com.intellij.ide.Y.t.vI services,
    com.intellij.ide.Y.Y.Q context, com.intellij.ide.Y.t.m kind) {
    this.flags = flags;
    this.spec = spec;
    this.services = services;
    this.context = context;
    this.kind = kind;
  }
}
