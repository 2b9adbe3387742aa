package com.intellij.ide.proxy;

/** The licensed assets an account answer lists. */
public interface ItemCollection {
}
