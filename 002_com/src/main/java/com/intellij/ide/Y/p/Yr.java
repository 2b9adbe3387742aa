package com.intellij.ide.Y.p;

/** Owner of a vs action. */
public interface Yr {
}
