package com.intellij.ide.proxy;

/** Owner of a licence ticket request. */
interface ActionHandler {
}
