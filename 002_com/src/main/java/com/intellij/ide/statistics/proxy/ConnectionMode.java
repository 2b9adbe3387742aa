package com.intellij.ide.statistics.proxy;

/** How the session logging an event is connected. */
public enum ConnectionMode {
}
