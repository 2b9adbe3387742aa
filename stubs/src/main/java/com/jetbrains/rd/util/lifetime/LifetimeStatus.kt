// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.rd.util.lifetime

val Lifetime.isAlive: Boolean get() = !terminated

val Lifetime.isNotAlive: Boolean get() = terminated
