package com.intellij.ide.remote.proxy;

/** The state a banner component shows: a value, or a failure. */
public interface ComponentState<T> {
  boolean isFailed(long key);

  T getValue(long key);
}
