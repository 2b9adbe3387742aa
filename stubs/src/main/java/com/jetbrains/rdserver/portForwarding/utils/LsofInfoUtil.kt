// Stand-in for the host platform, not part of the product.
package com.jetbrains.rdserver.portForwarding.utils

object LsofInfoUtil {
  suspend fun getPidsUsingPort(port: Int): List<Int> = emptyList()
}
