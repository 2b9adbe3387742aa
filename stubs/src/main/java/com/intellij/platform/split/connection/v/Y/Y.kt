// Stand-in for the host platform, not part of the product.
package com.intellij.platform.split.connection.v.Y

/** The connection was closed and can be opened again. */
class Y(message: String?) : Exception(message)
