package com.intellij.ide.proxy;

/** A model element that provides the pages of an error report. */
public interface PageCache {
}
