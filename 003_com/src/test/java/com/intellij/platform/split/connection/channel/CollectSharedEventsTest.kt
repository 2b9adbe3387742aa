/*
 * Checks collectSharedEvents on a MutableSharedFlow: events reach onEvent in emission order, an
 * exception from the handler goes to onError without ending collection, and the job stays active
 * until it is cancelled.
 */
package com.intellij.platform.split.connection.channel

import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class CollectSharedEventsTest {
  @Test
  fun `forwards events in order, reports a failing handler and keeps collecting`() = runBlocking {
    val flow = MutableSharedFlow<String>()
    val received = mutableListOf<Any?>()
    val errors = mutableListOf<Throwable>()
    val job = NamedFlow("events", flow).collectSharedEvents(
      this,
      onEvent = { event -> if (event == "bad") throw IllegalStateException("handler failed") else received += event },
      onError = { errors += it },
    )
    // A MutableSharedFlow with no replay drops what is emitted while nobody is subscribed, so wait
    // for the collector first.
    flow.subscriptionCount.first { it > 0 }

    listOf("a", "bad", "b").forEach { flow.emit(it) }
    // Emit can return before the handler has run; poll until both good events arrive, giving up
    // after five seconds.
    withTimeout(5_000) { while (received.size < 2) delay(10) }

    assertEquals(listOf("a", "b"), received)
    assertEquals(listOf("handler failed"), errors.map { it.message })
    assertTrue(job.isActive, "the collection ends only when cancelled")
    job.cancelAndJoin()
  }
}
