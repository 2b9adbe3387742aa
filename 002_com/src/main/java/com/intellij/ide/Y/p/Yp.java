package com.intellij.ide.Y.p;

/** Collection loaded by the helper of Y6. */
public interface Yp {
}
