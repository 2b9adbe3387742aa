// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.rd.util.lifetime

class SequentialLifetimes(private val parent: Lifetime) {
  private var current: LifetimeDefinition? = null

  fun next(): LifetimeDefinition {
    val nested = parent.createNested()
    val previous = synchronized(this) { current.also { current = nested } }
    previous?.terminate()
    return nested
  }

  fun terminateCurrent() {
    synchronized(this) { current.also { current = null } }?.terminate()
  }
}
