/*
 * Provides the SSH agent endpoint as a Unix domain socket whose key is the socket's file path.
 * Keys are new socket paths inside fresh owner-only temporary directories. Each endpoint binds a
 * server channel in open, hands out one socket per accepted client, and cleanup removes the socket
 * file and its directory when that directory is empty.
 */
package com.jetbrains.rdserver.sshAgentProxy

import java.io.InputStream
import java.io.OutputStream
import java.net.StandardProtocolFamily
import java.net.UnixDomainSocketAddress
import java.nio.channels.Channels
import java.nio.channels.ClosedChannelException
import java.nio.channels.ServerSocketChannel
import java.nio.channels.SocketChannel
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.attribute.PosixFilePermissions

/** Agent endpoint on a Unix domain socket; the key is the socket's path, readable by its owner only. */
class UnixDomainSocketAgentIpcFactory : SshAgentIpcFactory {
  override fun exists(key: String): Boolean = Files.exists(Path.of(key))

  /**
   * A directory with an "ssh-" prefix and rwx------ permissions, holding the path "agent.sock",
   * which is not created until open binds it.
   */
  override fun generateKey(): String =
    Files.createTempDirectory("ssh-", PosixFilePermissions.asFileAttribute(PosixFilePermissions.fromString("rwx------")))
      .resolve("agent.sock").toString()

  override fun create(key: String): SshAgentIpc = UnixDomainSocketAgentIpc(key)

  private class UnixDomainSocketAgentIpc(override val key: String) : SshAgentIpc {
    private val path = Path.of(key)

    @Volatile
    private var server: ServerSocketChannel? = null

    override val isOpen: Boolean get() = server?.isOpen == true

    override val requesterProcessInfo: String? get() = null

    override fun open() {
      val channel = ServerSocketChannel.open(StandardProtocolFamily.UNIX)
      try {
        channel.bind(UnixDomainSocketAddress.of(path))
      } catch (e: Throwable) {
        // A failed bind closes the channel before rethrowing, so no unbound channel is left open.
        channel.close()
        throw e
      }
      // Narrowing the socket file to owner read and write is best effort; a failure here is
      // ignored and the endpoint still opens.
      runCatching { Files.setPosixFilePermissions(path, PosixFilePermissions.fromString("rw-------")) }
      server = channel
    }

    override fun accept(): SshAgentIpc.Streams {
      // Throws ClosedChannelException before open; after close, the closed server channel throws
      // the same exception.
      val client: SocketChannel = (server ?: throw ClosedChannelException()).accept()
      return object : SshAgentIpc.Streams {
        override val inputStream: InputStream = Channels.newInputStream(client)
        override val outputStream: OutputStream = Channels.newOutputStream(client)
        override fun close() = client.close()
      }
    }

    override fun close() {
      server?.close()
    }

    override fun cleanup() {
      Files.deleteIfExists(path)
      val parent = path.parent
      // The parent is removed only when it looks like a directory made by generateKey and nothing
      // else is left in it.
      if (parent != null && parent.fileName.toString().startsWith("ssh-")) {
        Files.newDirectoryStream(parent).use { if (!it.iterator().hasNext()) Files.deleteIfExists(parent) }
      }
    }
  }
}
