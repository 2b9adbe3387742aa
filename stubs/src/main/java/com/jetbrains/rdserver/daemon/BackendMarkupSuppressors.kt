// Stand-in for the host platform, not part of the product.
package com.jetbrains.rdserver.daemon

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.util.lifetime.Lifetime

interface BackendMarkupSuppressors {
  val globalSuppressor: Suppressor

  interface Suppressor {
    fun suppress(lifetime: Lifetime, reason: String)
  }

  companion object {
    fun getInstance(session: ClientAppSession): BackendMarkupSuppressors =
      session.getService(BackendMarkupSuppressors::class.java) ?: throw IllegalStateException("No markup suppressors for " + session.clientId)
  }
}
