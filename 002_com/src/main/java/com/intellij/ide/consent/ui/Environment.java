package com.intellij.ide.consent.ui;

/** Control-flow tag the obfuscated callers branch on; no build of this project sets one, so it is null. */
final class Environment {
  private Environment() {
  }

  static String getTag() {
    return null;
  }
}
