// Stand-in for the host platform, not part of the product.
package com.intellij.platform.split.connection.Y

/** The wire was lost. */
object t : h
