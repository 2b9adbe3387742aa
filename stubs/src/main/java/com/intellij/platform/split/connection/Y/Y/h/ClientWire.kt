// Stand-in for the host platform, not part of the product.
package com.intellij.platform.split.connection.Y.Y.h

import com.jetbrains.rd.util.lifetime.LifetimeDefinition

/** A wire to the host, open while its lifetime lasts. */
class ClientWire(val name: String, private val lifetime: LifetimeDefinition) {
  inner class Link {
    /** Closes the wire. */
    fun p() {
      lifetime.terminate()
    }
  }

  fun v(): Link = Link()
}
