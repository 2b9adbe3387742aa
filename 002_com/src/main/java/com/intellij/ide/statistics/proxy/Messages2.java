package com.intellij.ide.statistics.proxy;

/** Holds the marker text the event log passes between its calls. */
final class Messages2 {
  private static volatile String text;

  private Messages2() {
  }

  static String text() {
    return text;
  }

  static void setText(String value) {
    text = value;
  }
}
