package com.intellij.ide.Y.t.v;

/** Flags of a diverted run. Nothing sets them here, so A takes its full path. */
final class D {
  static boolean v() {
    return false;
  }

  static boolean Y() {
    return false;
  }
}
