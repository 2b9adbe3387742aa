package com.intellij.ide.consent;

import com.intellij.ide.consent.context.UserActionContext;
import com.intellij.ide.proxy.ClientSession;
import com.jetbrains.codec.DescriptorItem;

import java.util.concurrent.CompletableFuture;

/** The client side of a consent session: binds the session, sends the request and tells callbacks and listeners. */
public interface ClientContext extends ClientSession {
  void bindSession(DescriptorItem session, long key);

  void notifyCallbacks(long key);

  void addCallback(long key, SessionCallback callback);

  void removeCallback(long key, SessionCallback callback);

  void addListener(long key, SessionListener listener);

  void removeListener(SessionListener listener, long key);

  UserActionContext lookupEntry(int keyHigh, int keyLow);

  CompletableFuture sendRequest(long key);

  CardType getDefaultValue(long key);

  void scheduleConnect(long key, boolean direct, String hints);
}
