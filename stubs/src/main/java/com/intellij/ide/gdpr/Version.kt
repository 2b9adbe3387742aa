// Stand-in for the host platform, not part of the product.
package com.intellij.ide.gdpr

class Version(val major: Int, val minor: Int) {
  override fun toString(): String = "$major.$minor"

  fun isUnknown(): Boolean = major < 0

  companion object {
    @JvmField
    val UNKNOWN: Version = Version(-1, -1)
  }
}
