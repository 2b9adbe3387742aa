package com.intellij.ide.Y.t;

/** Guard of w's requests. Nothing sets it here, so each request fails with e. */
final class vg {
  static String v() {
    return null;
  }
}
