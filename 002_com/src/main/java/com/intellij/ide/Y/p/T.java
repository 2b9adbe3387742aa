package com.intellij.ide.Y.p;

/** Test for the owner value handed to a YL table. */
final class T {
  private final String owner;

  T(String owner) {
    this.owner = owner;
  }
}
