package com.intellij.ide.Y.p;

/** Thrown when a licence does not match its owner. */
final class W extends RuntimeException {
  W(String message) {
    super(message);
  }
}
