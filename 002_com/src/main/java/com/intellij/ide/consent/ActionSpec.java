package com.intellij.ide.consent;

/** An action a consent or error-report dialog is shown for; compared by equality. */
public interface ActionSpec {
}
