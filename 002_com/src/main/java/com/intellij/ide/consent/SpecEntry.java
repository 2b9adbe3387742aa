package com.intellij.ide.consent;

/** An entry of a handler registry that names the action spec it serves. */
public interface SpecEntry {
}
