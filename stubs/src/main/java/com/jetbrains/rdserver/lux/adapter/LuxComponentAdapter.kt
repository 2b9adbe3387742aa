// Stand-in for the host platform, not part of the product.
package com.jetbrains.rdserver.lux.adapter

import com.intellij.openapi.Disposable
import com.intellij.openapi.client.ClientAppSession
import java.awt.Window

/** Binds a backend window to the client that shows it; collecting and sending draw operations is the host's. */
open class LuxComponentAdapter(val window: Window, val session: ClientAppSession?, val disposable: Disposable) {
  var isBound: Boolean = false

  open fun drawOperationsCollected(): Int = 0

  open fun flush() {
  }
}
