package com.intellij.ide.Y.p;

/** Base of an action (vs) with its owner, spec, consent and enabler. */
abstract class vV {
  private final Yr owner;
  private final String name;
  private final com.intellij.ide.Y.M spec;
  private final com.intellij.ide.Y.t.vQ consent;
  private final com.intellij.ide.Y.t.vc enabler;
  private final com.intellij.ide.Y.R extra;
  private final String strategy;

  vV(Yr owner, long key, String name, com.intellij.ide.Y.M spec, com.intellij.ide.Y.t.vQ consent,
     com.intellij.ide.Y.t.vc enabler, com.intellij.ide.Y.R extra, String strategy) {
    this.owner = owner;
    this.name = name;
    this.spec = spec;
    this.consent = consent;
    this.enabler = enabler;
    this.extra = extra;
    this.strategy = strategy;
  }

  /** Runs the action once its checks have passed; the base has nothing more to do. */
  public void v(long key, boolean immediate) {
  }
}
