// Stand-in for the host platform, not part of the product.
package com.intellij.platform.split.connection.Y

/** A wire's state. */
interface h
