package com.intellij.ide.remote.proxy.actions;

import com.intellij.ide.remote.proxy.RemoteModelProxyId;

/** The base of a remote model proxy: the proxy id it is registered under. */
abstract class RemoteModelProxy {
  private final long key;
  private final RemoteModelProxyId id;

  RemoteModelProxy(long key, RemoteModelProxyId id) {
    this.key = key;
    this.id = id;
  }
}
