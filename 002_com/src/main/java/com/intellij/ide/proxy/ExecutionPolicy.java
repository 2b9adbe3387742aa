package com.intellij.ide.proxy;

/** How a cache request is run. */
public interface ExecutionPolicy {
}
