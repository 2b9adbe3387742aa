/*
 * Drives ConnectionLauncher.start with a host that records each call made on it. The launcher is
 * expected to subscribe to errors and then start the host, with no frame subscription, and keep
 * running. On cancellation it should end the error subscription's lifetime and close the host.
 */
package com.intellij.platform.split.connection.channel

import com.intellij.platform.split.connection.transport.channel.protocol.ConnectionAnswer
import com.intellij.platform.split.connection.transport.channel.protocol.Frame
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class ConnectionLauncherTest {
  private class RecordingHost : ConnectionHost {
    /**
     * Compared as a whole list, so any extra or reordered call fails the assertions.
     */
    val calls = mutableListOf<String>()
    /**
     * Kept so the test can check that this lifetime is alive while running and ended after
     * cancellation.
     */
    var errorLifetime: Lifetime? = null

    override fun subscribe(lifetime: Lifetime, filter: (Frame) -> Boolean, handler: (Frame) -> Unit) {
      calls += "subscribe"
    }

    override fun subscribeErrors(lifetime: Lifetime, handler: (Throwable) -> Unit) {
      calls += "subscribeErrors"
      errorLifetime = lifetime
    }

    override fun start() {
      calls += "start"
    }

    override fun close() {
      calls += "close"
    }

    /**
     * receive and sendFrame2 are not expected in this scenario; either one throws if it is called.
     */
    override suspend fun receive(): ConnectionAnswer = throw UnsupportedOperationException()

    override fun sendFrame2(frame: Frame) = throw UnsupportedOperationException()
  }

  @Test
  fun `runs the host until cancelled, then ends its error subscription and closes it`() = runBlocking {
    val host = RecordingHost()
    val job = launch { ConnectionLauncher().start(host) }
    // start runs inside the launched coroutine; poll until it is recorded, failing after five
    // seconds.
    withTimeout(5_000) { while ("start" !in host.calls) delay(10) }

    assertEquals(listOf("subscribeErrors", "start"), host.calls)
    assertTrue(host.errorLifetime!!.isAlive)
    assertTrue(job.isActive, "the launcher runs until it is cancelled")

    // cancelAndJoin waits until the launcher's cleanup has finished, so close is already recorded
    // when the next assertion runs.
    job.cancelAndJoin()
    assertEquals(listOf("subscribeErrors", "start", "close"), host.calls)
    assertFalse(host.errorLifetime!!.isAlive)
  }
}
