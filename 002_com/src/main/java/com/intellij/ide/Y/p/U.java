package com.intellij.ide.Y.p;

/** A licence kind refused outright once flagged. */
public interface U {
}
