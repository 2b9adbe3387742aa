// Stand-in for the host platform, not part of the product.
package com.intellij.platform.split.connection.v

import com.intellij.platform.split.connection.Y.ClientSessionDescriptor

/** Tells the kind of host a session connects to, for the statistics; unknown (null) here. */
object I {
  fun v(descriptor: ClientSessionDescriptor): String? = null
}
