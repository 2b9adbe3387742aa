// Stand-in for the host platform, not part of the product.
package com.intellij.platform.split.connection.transport.connect.error

class ConnectionException(message: String) : Exception(message)
