package com.intellij.ide.statistics.proxy;

/** Narrows which events of a group are logged. */
public final class EventFilter {
}
