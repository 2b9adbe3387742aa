// Stand-in for the host platform, not part of the product.
package com.intellij.platform.split.connection.Y

/** The wire failed with an error. */
class W(private val error: Throwable) : h {
  fun v(): Throwable = error
}
