package com.intellij.ide.remote.proxy;

import com.intellij.ide.consent.ClientContext;
import com.intellij.ide.consent2.ConnectionHolder;
import com.intellij.ide.consent2.RemoteModel;
import org.jetbrains.annotations.NotNull;

/**
 * The base of the remote actions offered in the consent and licence panels. It holds what the handlers read
 * reflectively: the feature flag, the action spec, the model, the client context and the connection.
 * The flag and the spec come from two packages (consent and remote), so they are kept as plain objects.
 */
abstract class AbstractRemoteAction {
  private final @NotNull Object flag;
  private final long key;
  private final @NotNull Object action;
  private final @NotNull RemoteModel model;
  private final @NotNull ClientContext context;
  private final @NotNull ConnectionHolder connection;

  AbstractRemoteAction(@NotNull Object flag, int keyHigh, int keyLow, @NotNull Object action, @NotNull RemoteModel model,
                       @NotNull ClientContext context, @NotNull ConnectionHolder connection) {
    this.flag = flag;
    this.key = (long)keyHigh << 32 | (long)keyLow << 32 >>> 32;
    this.action = action;
    this.model = model;
    this.context = context;
    this.connection = connection;
  }
}
