// Stand-in for the host platform, not part of the product.
package com.jetbrains.thinclient.unattendedHost

import com.intellij.openapi.application.ApplicationManager
import com.jetbrains.rd.util.reactive.Property

class ThinClientUnattendedHostControlHost {
  val session: Property<UnattendedHostSession?> = Property(null)

  companion object {
    @JvmStatic
    fun getInstance(): ThinClientUnattendedHostControlHost =
      ApplicationManager.getApplication().getService(ThinClientUnattendedHostControlHost::class.java)
  }
}
