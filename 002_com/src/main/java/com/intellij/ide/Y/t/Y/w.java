package com.intellij.ide.Y.t.Y;

/** Holder found for a licence session. */
public interface w {
}
