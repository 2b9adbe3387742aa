package com.intellij.platform.split.connection.property

import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.callbackFlow

/**
 * The values of a [LockedProperty] as a flow: the current value first, then every change, until the collector stops.
 */
internal class PropertyFlow(private val property: LockedProperty) : Flow<ConnectionState> {
  override suspend fun collect(collector: FlowCollector<ConnectionState>) {
    callbackFlow {
      val definition = LifetimeDefinition()
      property.advise(definition.lifetime) { trySend(it) }
      awaitClose { definition.terminate() }
    }.collect(collector)
  }
}
