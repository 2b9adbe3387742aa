package com.intellij.ide.proxy;

/** Receives the values read from a response. */
interface Callback {
}
