package com.intellij.ide.remote.proxy;

/** The model of the collaboration panel. */
public interface ConnectionPresenter {
}
