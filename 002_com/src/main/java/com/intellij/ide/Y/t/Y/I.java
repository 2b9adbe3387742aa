package com.intellij.ide.Y.t.Y;

/** Setting item of a licence session. */
public interface I {
}
