package com.intellij.ide.remote.proxy;

/** A holder of the items of a remote action list; asked to read them again. */
public interface ContextHolder {
  void refreshItems();

  /** Submitting sends the current items again, as a refresh does. */
  default void submit() {
    refreshItems();
  }
}
