// Stand-in for the host platform, not part of the product.
package com.intellij.platform.split.connection.Y.Y.h

import com.jetbrains.rd.util.lifetime.Lifetime
import java.net.Proxy
import java.net.URI

/** A transport to the host and the wire protocols it offers. */
class WireTransport(private val protocols: List<String>) {
  fun v(): List<String> = protocols

  companion object {
    /** Opens a transport to [uri]; there is no host transport here. */
    fun open(lifetime: Lifetime, uri: URI, proxy: Proxy?): WireTransport =
      throw IllegalStateException("No transport to $uri is available")
  }
}
