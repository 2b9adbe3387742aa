package com.intellij.ide.consent2;

import com.intellij.ide.consent.ActionSpec;
import com.intellij.ide.consent.ClientContext;

/** The client session a remote action handler opens for one action on a remote model. */
public final class ClientSessionProxy {
  final ClientContext context;
  final RemoteModel model;
  final ActionSpec action;
  final long key;

  public ClientSessionProxy(ClientContext context, RemoteModel model, ActionSpec action, long key) {
    this.context = context;
    this.model = model;
    this.action = action;
    this.key = key;
  }
}
