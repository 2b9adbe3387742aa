package com.intellij.ide.proxy;

/** Label query: the number of days a label shows. */
public final class DefaultFormat {
}
