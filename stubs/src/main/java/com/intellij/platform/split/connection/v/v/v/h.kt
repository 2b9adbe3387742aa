// Stand-in for the host platform, not part of the product.
package com.intellij.platform.split.connection.v.v.v

class h(private val timeoutMs: Long) {
  fun v(): Long = timeoutMs

  companion object {
    @Volatile
    private var current = h(Long.MAX_VALUE)

    @JvmStatic
    fun h(): h = current

    @JvmStatic
    fun set(settings: h) {
      current = settings
    }
  }
}
