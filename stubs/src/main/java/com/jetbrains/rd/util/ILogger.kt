// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.rd.util

fun interface ILogger {
  fun log(message: Any?, throwable: Throwable?)
}
