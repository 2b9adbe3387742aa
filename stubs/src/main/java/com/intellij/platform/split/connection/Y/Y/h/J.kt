// Stand-in for the host platform, not part of the product.
package com.intellij.platform.split.connection.Y.Y.h

import com.jetbrains.rd.util.lifetime.LifetimeDefinition

interface J {
  suspend fun v(lifetime: LifetimeDefinition): N
}
