// Stand-in for the host platform, not part of the product.
package com.intellij.platform.split.connection.Y.G

/** How the wire statistics are gathered. */
enum class Y {
  PerEntity,
}
