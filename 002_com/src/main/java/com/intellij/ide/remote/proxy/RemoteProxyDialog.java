package com.intellij.ide.remote.proxy;

import com.intellij.openapi.ui.DialogWrapper;

/** A dialog of a remote model proxy; the remote actions close it when it has the focus. */
public abstract class RemoteProxyDialog extends DialogWrapper {
  protected RemoteProxyDialog(boolean canBeParent) {
    super(canBeParent);
  }
}
