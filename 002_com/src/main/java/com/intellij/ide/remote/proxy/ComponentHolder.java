package com.intellij.ide.remote.proxy;

/** A holder of the components of a remote session; asked to read its state again. */
interface ComponentHolder {
  void refresh();
}
