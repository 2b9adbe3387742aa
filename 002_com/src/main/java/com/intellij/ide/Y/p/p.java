package com.intellij.ide.Y.p;

/** Thrown when a flagged licence is refused. */
final class p extends RuntimeException {
  p() {
  }
}
