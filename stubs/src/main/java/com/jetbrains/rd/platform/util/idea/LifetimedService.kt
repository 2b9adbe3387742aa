// Stand-in for the host platform, not part of the product.
package com.jetbrains.rd.platform.util.idea

import com.jetbrains.rd.util.lifetime.LifetimeDefinition

abstract class LifetimedService {
  protected val serviceLifetime: LifetimeDefinition = LifetimeDefinition()

  open fun dispose() {
    serviceLifetime.terminate()
  }
}
