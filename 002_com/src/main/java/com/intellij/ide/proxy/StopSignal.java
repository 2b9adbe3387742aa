package com.intellij.ide.proxy;

/** Ends a token walk early. */
final class StopSignal extends RuntimeException {
  StopSignal() {
    super(null, null, false, false);
  }
}
