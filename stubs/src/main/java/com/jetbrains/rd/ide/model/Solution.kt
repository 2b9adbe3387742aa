// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.rd.ide.model

import java.util.concurrent.ConcurrentHashMap

class Solution {
  private val extensions = ConcurrentHashMap<Class<*>, Any>()

  fun <T : Any> getOrCreateExtension(clazz: Class<T>, create: () -> T): T =
    clazz.cast(extensions.computeIfAbsent(clazz) { create() })
}
