package com.intellij.ide.proxy;

/** State of the hook registry. */
interface RegistryState {
}
