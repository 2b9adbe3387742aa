// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.rd.util

fun ILogger.error(message: Any?, throwable: Throwable? = null) = log(message, throwable)
