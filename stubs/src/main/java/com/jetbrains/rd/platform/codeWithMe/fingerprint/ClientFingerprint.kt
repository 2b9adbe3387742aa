// Stand-in for the host platform, not part of the product.
package com.jetbrains.rd.platform.codeWithMe.fingerprint

import java.net.URI

/** What the client tells about itself for a session with the host at [uri]. */
class ClientFingerprint(val uri: URI, val clientInfo: String) {
  companion object {
    fun from(uri: URI, clientInfo: String): ClientFingerprint = ClientFingerprint(uri, clientInfo)
  }
}
