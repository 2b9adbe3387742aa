// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.rd.util.reactive

fun Signal<Unit>.fire() = fire(Unit)
