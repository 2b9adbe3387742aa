// Stand-in for the host platform, not part of the product.
package com.jetbrains.rdserver.permissions

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.components.service

/** What a client may do on the backend. Guests see the project read-only; owners and controllers may change files. */
class ClientPermissionManager(private val session: ClientAppSession) {
  companion object {
    @JvmStatic
    fun getInstance(session: ClientProjectSession): ClientPermissionManager = session.appSession.service()
  }

  fun hasFileWriteAccess(): Boolean = !session.isGuest
}
