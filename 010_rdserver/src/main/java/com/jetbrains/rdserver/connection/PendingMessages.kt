package com.jetbrains.rdserver.connection

import com.jetbrains.rd.ide.model.Solution
import java.util.concurrent.ConcurrentHashMap

/** Messages for a client's solution that arrived before its session was open; delivered in order once it is. */
internal object PendingMessages {
  private val pending = ConcurrentHashMap<Solution, MutableList<(Solution) -> Unit>>()

  fun post(solution: Solution, message: (Solution) -> Unit) {
    pending.compute(solution) { _, list -> (list ?: ArrayList()).also { synchronized(it) { it.add(message) } } }
  }

  suspend fun deliverPending(solution: Solution) {
    val messages = pending.remove(solution) ?: return
    synchronized(messages) { messages.toList() }.forEach { it(solution) }
  }
}
