// Stand-in for the host platform, not part of the product.
package com.jetbrains.rdserver

object SplitBackendBundle {
  @JvmStatic
  fun message(key: String, vararg params: Any): String = throw java.util.MissingResourceException("No bundle for key " + key, "SplitBackendBundle", key)
}
