package com.intellij.ide.proxy;

import com.intellij.ide.consent2.ModelConfig;
import com.intellij.ide.consent2.ModelRoot;
import com.intellij.ide.consent2.RemoteModel;
import com.intellij.ide.licensing.ActionSpec;
import com.intellij.ide.licensing.CacheContext;
import com.intellij.ide.licensing.ConnectionSettings;
import com.intellij.ide.licensing.Task;

import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CompletableDeferredKt;
import kotlinx.coroutines.Deferred;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A session whose requests run through the handler chain. Subclasses make the context, the handler and the
 * requests, and decide (in {@link #resolve}) whether a context gets a handler at all.
 */
public abstract class SessionBase extends HookRegistry {
  final Holder holder;
  final long key;

  protected SessionBase(Holder holder, long key) {
    this.holder = holder;
    this.key = key;
  }

  protected abstract boolean isEnabled(long key);

  public abstract ConnectionSettings getHandler(long key);

  @NotNull
  protected abstract CacheContext createContext(long key);

  @NotNull
  protected abstract RemoteModel createRequest(ActionSpec spec, long key, @NotNull ModelRoot root, ModelConfig config,
      @Nullable Task task, @Nullable String text);

  public abstract void attach(long key, @NotNull Task task);

  protected abstract void reset(long key);

  protected abstract void flush(long key);

  /** The base session resolves no handler; subclasses that accept the context supply one. */
  @Nullable
  protected EventHandler resolve(CacheContext context, long key, boolean refresh) {
    return null;
  }

  /** Resolves this session's context and hands back the outcome (or the failure) as a deferred value. */
  @NotNull
  public Deferred launchDeferred(int high, int low) {
    long key = (long) high << 32 | (long) low << 32 >>> 32;
    CompletableDeferred<EventHandler> result = CompletableDeferredKt.CompletableDeferred(null);
    try {
      result.complete(resolve(createContext(key), key, false));
    } catch (Throwable e) {
      result.completeExceptionally(e);
    }
    return result;
  }

  /** The base session holds nothing that needs releasing. */
  protected void dispose(long key) {
  }
}
