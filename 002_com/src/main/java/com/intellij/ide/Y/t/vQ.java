package com.intellij.ide.Y.t;

/** Consent that a vs action needs. */
public interface vQ {
}
