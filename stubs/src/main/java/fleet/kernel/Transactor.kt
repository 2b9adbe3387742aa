// Stand-in for the fleet library, not part of the product.
package fleet.kernel

import kotlin.coroutines.CoroutineContext

interface Transactor : CoroutineContext.Element {
  override val key: CoroutineContext.Key<*> get() = Transactor

  companion object : CoroutineContext.Key<Transactor>
}
