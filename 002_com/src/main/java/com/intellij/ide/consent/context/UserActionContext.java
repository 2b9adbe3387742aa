package com.intellij.ide.consent.context;

/** The user action a consent session entry was opened for. */
public interface UserActionContext {
}
