// Stand-in for the host platform, not part of the product.
package com.intellij.cwm.plugin.common

object CodeWithMeCommonBundle {
  // The stand-in has no message bundle: it hands back the key.
  @JvmStatic
  fun message(key: String, vararg params: Any?): String = key
}
