// Stand-in for the host platform, not part of the product.
package com.intellij.platform.split.connection.channel.protocol.frames

class DataFrame(val number: Int, val confirmedNumber: Int, val bytes: ByteArray) : Frame {
  val size: Int get() = bytes.size
}
