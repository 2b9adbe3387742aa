package com.intellij.ide.Y.p;

import java.util.function.Consumer;

/** Task for one licensed plug-in that w submits; its listener gets the task's events. */
public class J {
  private final String licensedPlugin;
  private final Consumer<vJ> listener;

  public J(int keyHigh, String licensedPlugin, Consumer<vJ> listener, int keyLow) {
    this.licensedPlugin = licensedPlugin;
    this.listener = listener;
  }
}
