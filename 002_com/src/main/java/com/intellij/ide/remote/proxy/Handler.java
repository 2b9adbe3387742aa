package com.intellij.ide.remote.proxy;

/** A handler the licence list panel shows for the selected licence. */
public interface Handler {
}
