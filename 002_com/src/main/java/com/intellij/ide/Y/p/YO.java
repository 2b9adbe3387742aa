package com.intellij.ide.Y.p;

/** One of the handlers Y3 builds for its host. */
public class YO implements com.intellij.ide.Y.i<Object> {
  private final com.intellij.ide.Y.Q host;
  private final YM owner;

  YO(int keyHigh, int keyLow, com.intellij.ide.Y.Q host, YM owner) {
    this.host = host;
    this.owner = owner;
  }
}
