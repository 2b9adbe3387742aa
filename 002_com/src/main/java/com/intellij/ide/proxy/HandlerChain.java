package com.intellij.ide.proxy;

import com.intellij.ide.licensing.CacheContext;

/** The chain of handlers a licensed session runs its task through. */
class HandlerChain {
  final LicensedSession session;
  final CacheContext context;
  final long key;

  HandlerChain(LicensedSession session, CacheContext context, int keyHigh, int keyLow) {
    this(session, context, (long) keyHigh << 32 | (long) keyLow << 32 >>> 32);
  }

  HandlerChain(LicensedSession session, CacheContext context, long key) {
    this.session = session;
    this.context = context;
    this.key = key;
  }
}
