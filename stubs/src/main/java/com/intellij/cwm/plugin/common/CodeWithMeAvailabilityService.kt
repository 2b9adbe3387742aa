// Stand-in for the host platform, not part of the product.
package com.intellij.cwm.plugin.common

object CodeWithMeAvailabilityService {
  @JvmStatic
  fun isAvailable(): Boolean = false
}
