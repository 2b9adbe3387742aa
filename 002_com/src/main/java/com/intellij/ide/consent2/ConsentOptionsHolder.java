package com.intellij.ide.consent2;

/** Holds the account and consent options a session reads; its values are reached through its implementations. */
public interface ConsentOptionsHolder {
}
