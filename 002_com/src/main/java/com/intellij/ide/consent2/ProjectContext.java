package com.intellij.ide.consent2;

/** The project side that creates the peer session of a remote session handler. */
public interface ProjectContext {
}
