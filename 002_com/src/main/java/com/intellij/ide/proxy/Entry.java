package com.intellij.ide.proxy;

/** An entry of a session model keyed by its action. */
interface Entry {
}
