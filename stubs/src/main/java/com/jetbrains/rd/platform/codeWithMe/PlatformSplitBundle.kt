// Stand-in for the host platform, not part of the product.
package com.jetbrains.rd.platform.codeWithMe

object PlatformSplitBundle {
  @JvmStatic
  fun message(key: String, vararg params: Any): String =
    throw java.util.MissingResourceException("No bundle for key " + key, "PlatformSplitBundle", key)
}
