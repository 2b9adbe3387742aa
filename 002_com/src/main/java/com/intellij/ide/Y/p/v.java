package com.intellij.ide.Y.p;

/** The encoded part of a licence record, as N parses it. */
final class v {
  private final String encoded;

  v(String encoded) {
    this.encoded = encoded;
  }
}
