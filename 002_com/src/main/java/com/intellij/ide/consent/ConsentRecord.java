package com.intellij.ide.consent;

/** A stored consent answer. */
public interface ConsentRecord {
}
