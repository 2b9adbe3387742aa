package com.intellij.ide.Y.p;

/** Source that Y6 takes from its context. */
public interface ve {
}
