// Stand-in for the host platform, not part of the product.
package com.intellij.ide.model;

public class Config {
  private final ActionSpec spec;
  private final ChildHandle child;
  private final boolean registered;
  private final boolean enabled;

  public Config(ActionSpec spec, ChildHandle child, boolean registered, boolean enabled, long key) {
    this.spec = spec;
    this.child = child;
    this.registered = registered;
    this.enabled = enabled;
  }
}
