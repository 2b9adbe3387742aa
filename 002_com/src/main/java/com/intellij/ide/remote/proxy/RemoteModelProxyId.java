package com.intellij.ide.remote.proxy;

/** The id a remote model proxy is registered under. */
public interface RemoteModelProxyId {
}
