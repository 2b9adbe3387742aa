package com.intellij.ide.Y.p;

/** Handler that confirms a vs action. */
public interface j {
}
