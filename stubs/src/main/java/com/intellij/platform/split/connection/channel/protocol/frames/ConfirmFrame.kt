// Stand-in for the host platform, not part of the product.
package com.intellij.platform.split.connection.channel.protocol.frames

class ConfirmFrame(val confirmedNumber: Int) : ConnectionAnswer {
  companion object {
    fun create(confirmedNumber: Int): ConfirmFrame = ConfirmFrame(confirmedNumber)
  }
}
