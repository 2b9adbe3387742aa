package com.intellij.ide.proxy;

/** A reference to a model value that a session opens and fills later. */
public interface ModelRef<T> {
}
