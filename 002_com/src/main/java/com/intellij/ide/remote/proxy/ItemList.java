package com.intellij.ide.remote.proxy;

/** A list of option items shown as check-box rows. */
public interface ItemList {
}
