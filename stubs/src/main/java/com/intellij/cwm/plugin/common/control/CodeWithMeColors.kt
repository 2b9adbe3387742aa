// Stand-in for the host platform, not part of the product.
package com.intellij.cwm.plugin.common.control

object CodeWithMeColors {
  /** The stand-in has no palette: every user gets bucket 0. */
  fun calculateColorBucketForUser(userName: String, occupiedColorBuckets: List<Int>): Int = 0
}
