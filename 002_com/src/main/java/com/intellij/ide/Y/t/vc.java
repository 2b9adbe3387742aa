package com.intellij.ide.Y.t;

/** Enabler of a vs action. */
public interface vc {
}
