// Stand-in for the fleet library, not part of the product.
package fleet.util

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class WithoutCausalityContextElement : AbstractCoroutineContextElement(WithoutCausalityContextElement) {
  companion object : CoroutineContext.Key<WithoutCausalityContextElement>
}
