package com.intellij.ide.proxy;

/** Keeps the string read from a response for the reader that asked for it. */
final class StringCapture {
  final String value;
  final long key;
  final Callback callback;

  StringCapture(String value, long key, Callback callback) {
    this.value = value;
    this.key = key;
    this.callback = callback;
  }
}
