package com.intellij.ide.consent2;

/** The helper a consent dialog found for an action. */
interface ResolvedSpec {
}
