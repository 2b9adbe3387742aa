package com.intellij.ide.remote.proxy;

import com.intellij.openapi.util.Pair;
import java.util.concurrent.CompletionStage;
import java.util.function.Consumer;

/** The model of the settings banner: its option entries and their switches. */
public interface Banner {
  void addOnUpdate(Object scope, Object mode, Consumer<Pair> listener, long key);

  boolean getBoolean(long key, String id);

  void setProperty(String id, long key, boolean value);

  CompletionStage<?> performAction();
}
