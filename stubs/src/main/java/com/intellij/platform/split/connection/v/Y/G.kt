// Stand-in for the host platform, not part of the product.
package com.intellij.platform.split.connection.v.Y

/** The host refused the client for good. */
class G(message: String?) : Exception(message)
