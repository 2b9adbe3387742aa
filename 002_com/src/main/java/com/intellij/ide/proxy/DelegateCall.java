package com.intellij.ide.proxy;

/** A read handed on to a callback and its followers. */
final class DelegateCall {
  final long key;
  final Callback[] callbacks;
  final Callback callback;

  DelegateCall(long key, Callback[] callbacks, Callback callback) {
    this.key = key;
    this.callbacks = callbacks;
    this.callback = callback;
  }
}
