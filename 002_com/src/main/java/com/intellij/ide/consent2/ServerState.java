package com.intellij.ide.consent2;

/** The state of a licence-server panel; its values are reached through its users only. */
public final class ServerState {
}
