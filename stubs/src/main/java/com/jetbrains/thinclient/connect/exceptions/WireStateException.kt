// Stand-in for the host platform, not part of the product.
package com.jetbrains.thinclient.connect.exceptions

/** The wire failed with [error]. */
class WireStateException(error: Throwable) : Exception(error)
