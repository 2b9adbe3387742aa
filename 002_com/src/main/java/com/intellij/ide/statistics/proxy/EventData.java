package com.intellij.ide.statistics.proxy;

/** Extra data logged with an event. */
public final class EventData {
}
