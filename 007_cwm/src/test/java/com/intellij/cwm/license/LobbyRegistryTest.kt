/*
 * Checks LobbyRegistry's one-shot future: a URI requested before registration completes when
 * register is called, a second register throws IllegalStateException, and port 0 is rejected with
 * IllegalArgumentException.
 */
package com.intellij.cwm.license

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Test
import java.net.URI
import java.util.concurrent.TimeUnit

class LobbyRegistryTest {
  @Test
  fun requestedUriCompletesWhenLobbyIsRegisteredAndOnlyOnce() {
    val registry = LobbyRegistry()
    val pending = registry.requestUri().toCompletableFuture()
    assertFalse(pending.isDone)
    registry.register("127.0.0.1", 8443)
    assertEquals(URI("http://127.0.0.1:8443"), pending.get(1, TimeUnit.SECONDS))
    assertThrows(IllegalStateException::class.java) { registry.register("127.0.0.1", 8444) }
    // 0 falls outside 1..65535, so require fails before any URI is built.
    assertThrows(IllegalArgumentException::class.java) { LobbyRegistry().register("127.0.0.1", 0) }
  }
}
