// Stand-in for the host platform, not part of the product.
package com.intellij.platform.split.connection.Y.G

import com.intellij.platform.split.connection.Y.Y.v.v

/** The wire statistics of a client session, gathered in the given mode. */
class WireStatistics(private val mode: Y) {
  private val perEntity = HashMap<Long?, v>()

  fun v(): Y = mode

  /** The statistics kept for the entity with the given id. */
  fun Y(entityId: Long?): v = synchronized(perEntity) { perEntity.getOrPut(entityId) { v(entityId) } }
}
