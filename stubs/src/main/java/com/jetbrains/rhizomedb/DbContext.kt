// Stand-in for the fleet library, not part of the product.
package com.jetbrains.rhizomedb

class DbContext(val db: DB) {
  companion object {
    private val bound = ThreadLocal<DbContext?>()

    fun isBound(): Boolean = bound.get() != null

    fun current(): DbContext = bound.get() ?: throw IllegalStateException("No DbContext is bound")

    fun <T> withContext(context: DbContext, action: () -> T): T {
      val previous = bound.get()
      bound.set(context)
      try {
        return action()
      }
      finally {
        bound.set(previous)
      }
    }
  }
}
