// Stand-in for the host platform, not part of the product.
package com.intellij.platform.split.connection.v.Y

/** A connection failure that is not retried. */
open class v(message: String?, cause: Throwable? = null) : Exception(message, cause)
