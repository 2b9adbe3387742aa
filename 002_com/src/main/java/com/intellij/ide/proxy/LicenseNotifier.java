package com.intellij.ide.proxy;

/** Tells the user about licence ticket results; no flags are set. */
class LicenseNotifier {
  static <T> T[] flags() {
    return null;
  }
}
