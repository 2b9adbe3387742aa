package com.intellij.ide.remote.proxy;

/** The model of the licence list panel. */
public interface ActionContext {
}
