package com.intellij.ide.statistics.proxy;

/** A group of usage events the proxy logs under one id. */
public final class EventGroup {
}
