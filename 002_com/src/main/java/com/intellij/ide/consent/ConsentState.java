package com.intellij.ide.consent;

import com.intellij.ide.proxy.ModelRef;

/** The pending state of one consent session of a {@link ClientContext}. */
public final class ConsentState {
  final ClientContext context;
  final ModelRef pending;

  ConsentState(ClientContext context, ModelRef pending) {
    this.context = context;
    this.pending = pending;
  }
}
