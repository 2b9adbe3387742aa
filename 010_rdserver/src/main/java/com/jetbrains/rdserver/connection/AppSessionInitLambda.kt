/*
 * Wraps one listener callback as a callable object, so invoking it later tells the listener, with
 * the lifetime, that the app session is about to initialize.
 */
package com.jetbrains.rdserver.connection

import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.core.RemoteAppSessionImpl
import com.jetbrains.rdserver.core.RemoteClientSessionListener

internal class AppSessionInitLambda(
  private val listener: RemoteClientSessionListener,
  private val definition: LifetimeDefinition,
  private val session: RemoteAppSessionImpl
) {
  operator fun invoke() {
    listener.beforeAppSessionInitialized(definition, session)
  }
}
