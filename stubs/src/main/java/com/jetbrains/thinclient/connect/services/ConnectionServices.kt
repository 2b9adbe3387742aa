// Stand-in for the host platform, not part of the product.
package com.jetbrains.thinclient.connect.services

import com.intellij.openapi.application.ApplicationManager
import com.intellij.platform.split.connection.Y.ClientWireSession

class ConnectionServices {
  @Volatile
  var session: ClientWireSession? = null

  /** The client's session with the host. */
  fun connectionSession(): ClientWireSession = session ?: throw IllegalStateException("There is no connection session")

  companion object {
    @JvmStatic
    fun getInstance(): ConnectionServices = ApplicationManager.getApplication().getService(ConnectionServices::class.java)
  }
}
