/*
 * Defers finding the process IDs using a fixed port until this suspending object is invoked.
 */
package com.jetbrains.rdserver.connection

import com.jetbrains.rdserver.portForwarding.utils.LsofInfoUtil

internal class PidsUsingPortLookup(
  private val port: Int
) {
  suspend operator fun invoke(): List<Int> = LsofInfoUtil.getPidsUsingPort(port)
}
