// Stand-in for the host platform, not part of the product.
package com.jetbrains.thinclient.connect.exceptions

class ConnectionFailedException(message: String) : Exception(message)
