package com.intellij.ide.consent;

/** What a consent panel or dialog is shown for. */
public interface ConsentContext {
}
