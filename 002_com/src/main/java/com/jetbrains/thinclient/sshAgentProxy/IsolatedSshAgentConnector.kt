package com.jetbrains.thinclient.sshAgentProxy

import com.jcraft.jsch.agentproxy.AgentProxyException
import com.jcraft.jsch.agentproxy.Buffer
import com.jcraft.jsch.agentproxy.Connector
import java.io.File
import java.io.IOException
import java.net.StandardProtocolFamily
import java.net.UnixDomainSocketAddress
import java.nio.ByteBuffer
import java.nio.channels.SocketChannel
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.TimeUnit

/**
 * A private ssh-agent holding only the key the user chose for the host, so that the user's own agent and its keys stay out of it.
 * The agent starts on first use and stops with the client.
 */
class IsolatedSshAgentConnector private constructor(
  private val askPassSupport: AskPassSupport,
  private val binariesDirectory: () -> File,
) : Connector {
  /** The environment ssh-add gets to ask for a key's passphrase. */
  class AskPassSupport(val environment: Map<String, String>)

  private var agent: Process? = null
  private var socket: Path? = null

  override fun getName(): String = "isolated-ssh-agent"

  override fun isAvailable(): Boolean = agent?.isAlive == true

  @Synchronized
  private fun ensureStarted(): Path {
    val running = socket
    if (running != null && agent?.isAlive == true) return running
    val path = Files.createTempDirectory("isolated-ssh-agent").resolve("agent.sock")
    val process = ProcessBuilder(tool("ssh-agent"), "-D", "-a", path.toString())
      .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start()
    Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
    val deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(5)
    while (!Files.exists(path)) {
      if (!process.isAlive || System.nanoTime() > deadline) {
        process.destroy()
        throw IOException("ssh-agent did not start")
      }
      Thread.sleep(20)
    }
    agent = process
    socket = path
    return path
  }

  private fun tool(name: String) = File(binariesDirectory(), MsysSshAgentBinariesLocator.executable(name)).path

  private fun sshAdd(vararg args: String) {
    val builder = ProcessBuilder(tool("ssh-add"), *args).redirectErrorStream(true)
    builder.environment()["SSH_AUTH_SOCK"] = ensureStarted().toString()
    builder.environment().putAll(askPassSupport.environment)
    val process = builder.start()
    val output = process.inputStream.bufferedReader().readText()
    if (process.waitFor() != 0) throw IOException("ssh-add failed: ${output.trim()}")
  }

  /** Removes every key from the agent. */
  fun clearKeys() {
    sshAdd("-D")
  }

  /** Loads the private key [file] into the agent. */
  fun addSshKey(file: File) {
    if (!file.isFile) throw IOException("No key file at $file")
    sshAdd(file.path)
  }

  override fun query(buffer: Buffer) {
    try {
      SocketChannel.open(StandardProtocolFamily.UNIX).use { channel ->
        channel.connect(UnixDomainSocketAddress.of(ensureStarted()))
        channel.write(ByteBuffer.wrap(buffer.buffer, 0, buffer.length))
        val header = readFully(channel, Integer.BYTES)
        val payload = readFully(channel, header.int)
        buffer.reset()
        buffer.checkFreeSize(payload.remaining())
        buffer.buffer.fill(0)
        buffer.putByte(payload.array())
      }
    }
    catch (e: IOException) {
      throw AgentProxyException(e.toString())
    }
  }

  private fun readFully(channel: SocketChannel, size: Int): ByteBuffer {
    val result = ByteBuffer.allocate(size)
    while (result.hasRemaining()) {
      if (channel.read(result) < 0) throw IOException("ssh-agent closed the connection")
    }
    return result.flip()
  }

  companion object {
    /** Passes on the user's SSH_ASKPASS helper, if one is set, so ssh-add can ask for a passphrase without a terminal. */
    fun createIdeaAskPassSupport(): AskPassSupport {
      val askPass = System.getenv("SSH_ASKPASS") ?: return AskPassSupport(emptyMap())
      return AskPassSupport(mapOf("SSH_ASKPASS" to askPass, "SSH_ASKPASS_REQUIRE" to "force"))
    }

    fun createConnector(askPassSupport: AskPassSupport, binariesDirectory: () -> File): IsolatedSshAgentConnector =
      IsolatedSshAgentConnector(askPassSupport, binariesDirectory)
  }
}
