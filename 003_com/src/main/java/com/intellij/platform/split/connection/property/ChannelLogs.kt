package com.intellij.platform.split.connection.property

import com.intellij.openapi.diagnostic.Logger

/** The logger the frame channel writes to. */
internal object ChannelLogs {
  private val LOG = Logger.getInstance(FrameChannel::class.java)

  fun logger(): Logger = LOG
}
