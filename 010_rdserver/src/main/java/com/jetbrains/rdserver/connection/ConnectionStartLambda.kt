/*
 * Binds a connection and a lifetime definition, so a later suspending invocation passes that
 * lifetime to the connection and returns its result.
 */
package com.jetbrains.rdserver.connection

import com.intellij.platform.split.connection.Y.Y.h.J
import com.intellij.platform.split.connection.Y.Y.h.N
import com.jetbrains.rd.util.lifetime.LifetimeDefinition

internal class ConnectionStartLambda(
  private val connection: J,
  private val definition: LifetimeDefinition
) {
  suspend operator fun invoke(): N = connection.v(definition)
}
