package com.intellij.ide.consent2;

/** Holds the connection that the licence panels and remote action handlers work through. */
public interface ConnectionHolder {
}
