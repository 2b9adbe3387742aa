package com.intellij.ide.proxy;

import com.intellij.ide.consent2.ConsentOptionsHolder;

import java.util.List;

/** A request to fill the report cache: the consent options, how to run it, and its entries. */
public final class CacheRequest {
  final long key;
  final ConsentOptionsHolder options;
  final ExecutionPolicy policy;
  final List entries;

  public CacheRequest(int keyHigh, ConsentOptionsHolder options, ExecutionPolicy policy, List entries, int keyLow) {
    this.key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
    this.options = options;
    this.policy = policy;
    this.entries = entries;
  }
}
