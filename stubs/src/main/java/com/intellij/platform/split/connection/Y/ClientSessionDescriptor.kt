// Stand-in for the host platform, not part of the product.
package com.intellij.platform.split.connection.Y

/** Describes a client session; Y() is its id. */
class ClientSessionDescriptor(private val sessionId: String?) {
  fun Y(): String? = sessionId
}
