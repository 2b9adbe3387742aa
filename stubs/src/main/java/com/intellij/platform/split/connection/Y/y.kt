// Stand-in for the host platform, not part of the product.
package com.intellij.platform.split.connection.Y

import com.jetbrains.rd.util.reactive.ISource

/** A wire a peer connects over. */
interface y {
  fun v(): State?

  interface State : ISource<com.intellij.platform.split.connection.Y.h> {
    fun v(): Settings?
  }

  interface Settings {
    fun G(): Boolean?
  }
}
