package com.intellij.ide.proxy;

/** Label query: the number of hours a label shows. */
public final class DateFormatter {
}
