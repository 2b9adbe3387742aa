// Stand-in for the host platform, not part of the product.
package com.intellij.ide.gdpr

class Version(val major: Int, val minor: Int) {
  override fun toString(): String = "$major.$minor"
}
