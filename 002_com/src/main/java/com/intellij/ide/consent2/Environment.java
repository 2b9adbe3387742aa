package com.intellij.ide.consent2;

/** Control-flow tag the obfuscated callers branch on; no build of this project sets one, so it is null. */
final class Environment {
  private Environment() {
  }

  static String flag() {
    return null;
  }
}
