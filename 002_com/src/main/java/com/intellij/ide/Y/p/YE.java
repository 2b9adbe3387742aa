package com.intellij.ide.Y.p;

/** One of the handlers Y3 builds for its host. */
public class YE implements com.intellij.ide.Y.i<Object> {
  private final YM owner;
  private final com.intellij.ide.Y.Q host;

  YE(YM owner, long key, com.intellij.ide.Y.Q host) {
    this.owner = owner;
    this.host = host;
  }
}
