package com.intellij.ide.consent;

import com.intellij.ide.proxy.ClientSession;
import com.intellij.ide.proxy.StateVisitor;

/** Base of a model that shows the state of a remote consent session. */
public abstract class RemoteBase {
  protected final ClientSession session;

  protected RemoteBase(ClientSession session) {
    this.session = session;
  }

  protected abstract void setState(long key, StateVisitor state);

  public abstract boolean isVisible(long key);

  public abstract void refresh(long key);

  abstract void notifyListeners(long key);
}
