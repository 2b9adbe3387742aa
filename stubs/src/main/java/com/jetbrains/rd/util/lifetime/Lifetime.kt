// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.rd.util.lifetime

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

open class Lifetime internal constructor() {
  private val actions = ArrayList<() -> Unit>()
  @Volatile
  internal var terminated: Boolean = false

  fun onTermination(action: () -> Unit) {
    if (!onTerminationIfAlive(action)) action()
  }

  fun onTerminationIfAlive(action: () -> Unit): Boolean {
    synchronized(actions) {
      if (terminated) return false
      actions.add(action)
      return true
    }
  }

  val coroutineScope: CoroutineScope by lazy {
    CoroutineScope(SupervisorJob() + Dispatchers.Default).also { scope -> onTermination { scope.cancel() } }
  }

  /** Runs [opening] now and [closing] when this lifetime ends; nothing when it has ended already. */
  fun bracketIfAlive(opening: () -> Unit, closing: () -> Unit) {
    synchronized(actions) {
      if (terminated) return
      opening()
      actions.add(closing)
    }
  }

  /** Runs [action] unless this lifetime has ended; its result, or null. */
  fun <T> executeIfAlive(action: () -> T): T? {
    synchronized(actions) {
      if (terminated) return null
    }
    return action()
  }

  fun createNested(): LifetimeDefinition {
    val nested = LifetimeDefinition()
    onTermination { nested.terminate() }
    return nested
  }

  internal fun doTerminate() {
    val toRun = synchronized(actions) {
      if (terminated) return
      terminated = true
      actions.reversed().also { actions.clear() }
    }
    toRun.forEach { it() }
  }

  companion object {
    val Eternal: Lifetime = Lifetime()

    @get:JvmName("eternal")
    val eternal: Lifetime
      get() = Eternal
  }
}
