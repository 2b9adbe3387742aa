package com.intellij.ide.Y.t.Y;

/** Owner that a licence session treats apart. */
public interface s {
}
