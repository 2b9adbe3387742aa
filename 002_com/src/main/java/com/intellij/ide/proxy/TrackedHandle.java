package com.intellij.ide.proxy;

/** A child handle whose changes are tracked. */
interface TrackedHandle {
}
