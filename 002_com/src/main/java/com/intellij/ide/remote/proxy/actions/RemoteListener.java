package com.intellij.ide.remote.proxy.actions;

/** Listens to a remote model proxy. */
interface RemoteListener {
}
