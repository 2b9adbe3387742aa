// Stand-in for the host platform, not part of the product.
package com.intellij.cwm.plugin

object CodeWithMeBackendBundle {
  // The stand-in has no message bundle: it hands back the key.
  @JvmStatic
  fun message(key: String, vararg params: Any?): String = key
}
