// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.Maybe
import com.jetbrains.rd.util.lifetime.Lifetime

fun <T> ISource<T>.adviseWithPrev(lifetime: Lifetime, handler: (prev: Maybe<T>, cur: T) -> Unit) {
  var prev: Maybe<T> = Maybe.None
  advise(lifetime) { cur ->
    val old = prev
    prev = Maybe.Just(cur)
    handler(old, cur)
  }
}

fun <T> ISource<T>.flowInto(lifetime: Lifetime, target: IProperty<in T>) {
  advise(lifetime) { target.set(it) }
}

/**
 * Passes the outer lifetime; rd passes one ending when the value changes.
 */
fun IPropertyView<Boolean>.whenFalse(lifetime: Lifetime, action: (Lifetime) -> Unit) {
  advise(lifetime) { if (!it) action(lifetime) }
}

fun IPropertyView<Boolean>.whenTrue(lifetime: Lifetime, action: (Lifetime) -> Unit) {
  advise(lifetime) { if (it) action(lifetime) }
}
