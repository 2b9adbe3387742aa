package com.intellij.ide.proxy;

/** A chain of event handlers. */
interface HandlerChain {
}
