// Stand-in for the host platform, not part of the product.
package com.intellij.platform.split.connection.Y.G

import com.intellij.codeWithMe.ClientId
import com.intellij.platform.split.connection.Y.Y.h.ClientWire

/** The client's handshake with the host over a new wire. */
object J {
  /** The host's answer (E declined, Q accepted), or null when it gave none; no host answers here. */
  suspend fun v(clientId: ClientId, parameters: Map<String, String>, wire: ClientWire): Any? = null
}
