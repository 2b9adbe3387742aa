// Stand-in for the host platform, not part of the product.
package com.jetbrains.thinclient.connect.failure

/** A connection failure that no retry can mend. */
class FatalConnectionException(message: String?, cause: Throwable? = null) :
  com.intellij.platform.split.connection.v.Y.v(message, cause)
