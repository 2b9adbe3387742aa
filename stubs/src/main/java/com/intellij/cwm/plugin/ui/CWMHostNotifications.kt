// Stand-in for the host platform, not part of the product.
package com.intellij.cwm.plugin.ui

object CWMHostNotifications {
  /** The host's balloon display ids; none are known in this build. */
  enum class DisplayId(val value: String)
}
