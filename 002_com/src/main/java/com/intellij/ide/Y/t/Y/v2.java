package com.intellij.ide.Y.t.Y;

/** Key of a property in a session store (x). */
public final class v2<T> {
  public v2() {
  }

  /** Flags of a diverted run. Nothing sets them here, so callers take their full path. */
  static int[] v() {
    return null;
  }
}
