// Stand-in for the host platform, not part of the product.
package com.intellij.platform.split.connection.config.scope

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class ConnectionScopes {
  private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

  fun coroutineScope(): CoroutineScope = scope

  companion object {
    private val instance = ConnectionScopes()

    fun getInstance(): ConnectionScopes = instance

    fun dispatcher(): CoroutineDispatcher = Dispatchers.Default
  }
}
