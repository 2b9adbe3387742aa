package com.intellij.ide.Y.t;

/** An entry shown by its text. */
public interface vf {
  String t();
}
