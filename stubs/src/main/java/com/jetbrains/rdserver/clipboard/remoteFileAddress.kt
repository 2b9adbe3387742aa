// Stand-in for the host platform, not part of the product.
package com.jetbrains.rdserver.clipboard

/** The client path as the host addresses it; here the path itself. */
fun String.toRemoteFileAddress(): String = this
