// Stand-in for the host platform, not part of the product.
package com.intellij.remoteDev.util

/** Builds the host's connection links; this stand-in has no link format and refuses. */
object RemoteDevProtocolUtil {
  @JvmStatic
  fun createHttpUrl(params: Map<String, String>): String = throw UnsupportedOperationException("No link builder in this stand-in")

  @JvmStatic
  fun createGatewayUrl(params: Map<String, String>): String = throw UnsupportedOperationException("No link builder in this stand-in")
}
