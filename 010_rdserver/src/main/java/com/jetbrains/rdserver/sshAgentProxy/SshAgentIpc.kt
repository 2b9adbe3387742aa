package com.jetbrains.rdserver.sshAgentProxy

import java.io.Closeable
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

/**
 * The local endpoint ssh clients connect to as their agent (SSH_AUTH_SOCK): [open] starts listening at [key],
 * [accept] waits for the next client and hands its streams. Once closed, [accept] throws a ClosedChannelException.
 */
interface SshAgentIpc : Closeable {
  val key: String
  val isOpen: Boolean

  /** What is known of the process behind the last accepted client, if anything. */
  val requesterProcessInfo: String?

  @Throws(IOException::class)
  fun open()

  @Throws(IOException::class)
  fun accept(): Streams

  /** Removes what [open] left behind at [key]. */
  @Throws(IOException::class)
  fun cleanup()

  interface Streams : Closeable {
    val inputStream: InputStream
    val outputStream: OutputStream
  }
}

interface SshAgentIpcFactory {
  fun exists(key: String): Boolean

  fun generateKey(): String

  fun create(key: String): SshAgentIpc
}
