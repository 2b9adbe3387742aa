// Stand-in for the host platform, not part of the product.
package com.intellij.platform.split.connection.channel.protocol.frames

class ErrorFrame(val message: String?) : Frame
