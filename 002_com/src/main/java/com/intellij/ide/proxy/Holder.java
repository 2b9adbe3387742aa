package com.intellij.ide.proxy;

import com.intellij.ide.licensing.ActionSpec;

/** The label and owning action a session is created for. */
final class Holder {
  final String label;
  final ActionSpec owner;

  Holder(String label, ActionSpec owner) {
    this.label = label;
    this.owner = owner;
  }
}
