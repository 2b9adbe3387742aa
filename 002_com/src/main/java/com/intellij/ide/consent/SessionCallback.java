package com.intellij.ide.consent;

/** Told by a {@link ClientContext} when its session has an answer. */
public interface SessionCallback {
}
