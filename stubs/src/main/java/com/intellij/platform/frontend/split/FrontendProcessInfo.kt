// Stand-in for the host platform, not part of the product.
package com.intellij.platform.frontend.split

object FrontendProcessInfo {
  /** Nothing here runs as a controller client. */
  fun isController(): Boolean = false
}
