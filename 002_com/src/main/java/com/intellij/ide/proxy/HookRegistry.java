package com.intellij.ide.proxy;

/** Registry of the plugin hooks a session syncs; no hook flags are set unless the host sets them. */
class HookRegistry {
  static <T> T[] flags() {
    return null;
  }
}
