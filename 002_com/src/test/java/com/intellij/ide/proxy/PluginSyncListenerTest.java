package com.intellij.ide.proxy;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class PluginSyncListenerTest {
  // The listener's plugin-id set is made through the id table; here the table is empty, so the listener cannot be
  // made and the lookup failure must reach the caller unwrapped, naming the id.
  @Test
  void constructionPassesOnTheLookupFailure() {
    IllegalStateException e = assertThrows(IllegalStateException.class, () -> new PluginSyncListener(1L, null));
    assertTrue(e.getMessage().contains("-1177660161294357207"), e.getMessage());
  }
}
