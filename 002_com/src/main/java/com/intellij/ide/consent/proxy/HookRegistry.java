package com.intellij.ide.consent.proxy;

import com.intellij.ide.consent.Flag;

/** Registry of the hooks that give consent settings per action spec; no hook flags are set unless the host sets them. */
class HookRegistry {
  static Flag[] flags() {
    return null;
  }
}
