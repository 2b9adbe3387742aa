// Stand-in for the host platform, not part of the product.
package com.intellij.platform.split.connection.Y.G

/** The host declined the handshake. */
class E
