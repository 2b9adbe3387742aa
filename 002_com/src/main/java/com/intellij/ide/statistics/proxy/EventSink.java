package com.intellij.ide.statistics.proxy;

/** Where a batch of logged events goes. */
public final class EventSink {
}
