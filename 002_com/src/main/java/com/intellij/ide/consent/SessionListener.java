package com.intellij.ide.consent;

/** Told by a {@link ClientContext} each time its session state changes. */
public interface SessionListener {
}
