package com.intellij.ide.proxy;

/** Handles a session event. */
interface EventHandler {
}
