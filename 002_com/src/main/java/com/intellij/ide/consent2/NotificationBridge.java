package com.intellij.ide.consent2;

/** Control-flow tag the obfuscated callers branch on; no build of this project sets one, so it is null. */
final class NotificationBridge {
  private NotificationBridge() {
  }

  static String getTag() {
    return null;
  }
}
