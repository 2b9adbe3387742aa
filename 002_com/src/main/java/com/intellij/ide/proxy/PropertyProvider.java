package com.intellij.ide.proxy;

/** A named value read through a caller id. */
interface PropertyProvider {
  String getName(long callerId);

  Object getValue(long callerId);
}
