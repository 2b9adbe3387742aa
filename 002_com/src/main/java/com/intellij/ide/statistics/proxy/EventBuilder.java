package com.intellij.ide.statistics.proxy;

/** Collects the fields of one usage event before it is logged. */
final class EventBuilder {
}
