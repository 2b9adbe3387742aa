package com.intellij.ide.Y.t;

/** Task that an inline-banner action performs. */
public interface G {
}
