package com.intellij.ide.Y.t.Y;

/** Handler of a licence session's setting items. */
interface vW {
  void v(I item, long key, boolean enable);

  void a(long key);
}
