package com.intellij.ide.Y.p;

/** One of the handlers Y3 builds for its host. */
public class Ys implements com.intellij.ide.Y.i<Object> {
  private final com.intellij.ide.Y.Q host;

  Ys(long key, com.intellij.ide.Y.Q host) {
    this.host = host;
  }
}
