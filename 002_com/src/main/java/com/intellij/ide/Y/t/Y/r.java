package com.intellij.ide.Y.t.Y;

/** State read from a session property. */
public interface r {
}
