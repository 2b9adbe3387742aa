// Stand-in for the host platform, not part of the product.
package com.intellij.platform.split.connection.Y.Y.h

import com.jetbrains.rd.util.lifetime.Lifetime

/** Opens wires over a transport's protocols while [lifetime] lasts. */
class f(private val lifetime: Lifetime) {
  private var protocols: List<String> = emptyList()

  fun v(protocols: List<String>) {
    this.protocols = protocols
  }

  /** Opens a wire; no wire can be opened here. */
  suspend fun v(lifetime: Lifetime): ClientWire =
    throw IllegalStateException("No wire can be opened over $protocols")
}
