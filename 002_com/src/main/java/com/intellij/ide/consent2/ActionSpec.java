package com.intellij.ide.consent2;

/** An action the consent panels offer tips and subscription options for; compared by equality. */
interface ActionSpec {
}
