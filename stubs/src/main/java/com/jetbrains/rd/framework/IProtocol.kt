// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.rd.framework

import java.util.concurrent.ConcurrentHashMap

open class IProtocol {
  private val extensions = ConcurrentHashMap<Class<*>, Any>()

  fun <T : Any> getOrCreateExtension(clazz: Class<T>, create: () -> T): T =
    clazz.cast(extensions.computeIfAbsent(clazz) { create() })
}
