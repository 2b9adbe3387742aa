// Stand-in for the host platform, not part of the product.
package com.intellij.platform.split.connection.Y.Y.v

/** The wire statistics gathered for one protocol entity. */
class v(val entityId: Long?)
