package com.intellij.ide.Y.p;

/** Thrown when an account licence is handed where a local one is required. */
final class h extends RuntimeException {
  h(String message) {
    super(message);
  }
}
