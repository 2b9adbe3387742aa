// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.rd.util.lifetime

class LifetimeDefinition : Lifetime() {
  val lifetime: Lifetime get() = this

  @JvmOverloads
  fun terminate(supportsTerminationUnderExecuting: Boolean = false) {
    doTerminate()
  }
}
