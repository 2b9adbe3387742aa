/*
 * Provides the SSH agent endpoint as a Windows named pipe whose key is the pipe name. Here open
 * only sets a flag. Each accept creates a new pipe instance and blocks until a client connects.
 * close clears the flag and connects once itself to wake a blocked accept, which then sees the
 * flag and gives up. Each accepted connection gets byte streams over its own pipe handle.
 */
package com.jetbrains.rdserver.sshAgentProxy

import com.sun.jna.platform.win32.Kernel32
import com.sun.jna.platform.win32.WinBase
import com.sun.jna.platform.win32.WinError
import com.sun.jna.platform.win32.WinNT
import com.sun.jna.ptr.IntByReference
import com.sun.jna.platform.win32.WinDef
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.nio.channels.ClosedChannelException
import java.util.UUID

/** Agent endpoint on a Windows named pipe; the key is the pipe's name. */
class WindowsNamedPipeSshAgentIpcFactory : SshAgentIpcFactory {
  /**
   * A wait that succeeds within 1 ms means a free instance exists; ERROR_SEM_TIMEOUT means the
   * pipe exists but all its instances are busy. Either way the name is taken.
   */
  override fun exists(key: String): Boolean = Kernel32.INSTANCE.WaitNamedPipe(key, 1) ||
                                              Kernel32.INSTANCE.GetLastError() == WinError.ERROR_SEM_TIMEOUT

  override fun generateKey(): String = "\\\\.\\pipe\\ssh-agent-" + UUID.randomUUID()

  override fun create(key: String): SshAgentIpc = NamedPipeAgentIpc(key)

  private class NamedPipeAgentIpc(override val key: String) : SshAgentIpc {
    @Volatile
    private var open = false

    @Volatile
    private var clientProcessId: Long? = null

    override val isOpen: Boolean get() = open

    override val requesterProcessInfo: String? get() = clientProcessId?.toString()

    override fun open() {
      open = true
    }

    override fun accept(): SshAgentIpc.Streams {
      if (!open) throw ClosedChannelException()
      val kernel = Kernel32.INSTANCE
      // Unlimited instances let each call make a fresh instance under the same name while earlier
      // clients stay connected.
      val pipe = kernel.CreateNamedPipe(key, WinBase.PIPE_ACCESS_DUPLEX,
                                        WinBase.PIPE_TYPE_BYTE or WinBase.PIPE_READMODE_BYTE or WinBase.PIPE_WAIT,
                                        WinBase.PIPE_UNLIMITED_INSTANCES, BUFFER_SIZE, BUFFER_SIZE, 0, null)
      if (pipe == WinBase.INVALID_HANDLE_VALUE) throw IOException("CreateNamedPipe failed: " + kernel.GetLastError())
      // The flag is checked again after creating and after connecting, because close can run while
      // this thread is blocked. Its own wake-up connection is then dropped here.
      if (!open) {
        kernel.CloseHandle(pipe)
        throw ClosedChannelException()
      }
      // ERROR_PIPE_CONNECTED means the client connected between creation and this call, which
      // counts as success.
      if (!kernel.ConnectNamedPipe(pipe, null) && kernel.GetLastError() != WinError.ERROR_PIPE_CONNECTED) {
        kernel.CloseHandle(pipe)
        throw IOException("ConnectNamedPipe failed: " + kernel.GetLastError())
      }
      if (!open) {
        kernel.CloseHandle(pipe)
        throw ClosedChannelException()
      }
      val processId = WinDef.ULONGByReference()
      // Kept for requesterProcessInfo as the last client's process id; set to null when the lookup
      // fails.
      clientProcessId = if (kernel.GetNamedPipeClientProcessId(pipe, processId)) processId.value.toLong() else null
      return PipeStreams(pipe)
    }

    override fun close() {
      open = false
      // Connect once as a client so that a thread waiting in accept returns and releases its pipe.
      val kernel = Kernel32.INSTANCE
      val client = kernel.CreateFile(key, WinNT.GENERIC_READ or WinNT.GENERIC_WRITE, 0, null, WinNT.OPEN_EXISTING, 0, null)
      if (client != WinBase.INVALID_HANDLE_VALUE) kernel.CloseHandle(client)
    }

    override fun cleanup() {
    }
  }

  private class PipeStreams(private val pipe: WinNT.HANDLE) : SshAgentIpc.Streams {
    override val inputStream: InputStream = object : InputStream() {
      override fun read(): Int {
        val one = ByteArray(1)
        // The byte is masked, so a byte of -1 reads as 255 rather than as end of stream.
        return if (read(one, 0, 1) == 1) one[0].toInt() and 0xff else -1
      }

      override fun read(b: ByteArray, off: Int, len: Int): Int {
        if (len == 0) return 0
        val buffer = ByteArray(len)
        val read = IntByReference()
        // A broken pipe means the client has gone and is reported as end of stream; other errors
        // throw.
        if (!Kernel32.INSTANCE.ReadFile(pipe, buffer, len, read, null)) {
          val error = Kernel32.INSTANCE.GetLastError()
          if (error == WinError.ERROR_BROKEN_PIPE) return -1
          throw IOException("ReadFile failed: $error")
        }
        // A successful read of zero bytes is also treated as end of stream.
        if (read.value == 0) return -1
        System.arraycopy(buffer, 0, b, off, read.value)
        return read.value
      }
    }

    override val outputStream: OutputStream = object : OutputStream() {
      override fun write(b: Int) = write(byteArrayOf(b.toByte()), 0, 1)

      override fun write(b: ByteArray, off: Int, len: Int) {
        val chunk = b.copyOfRange(off, off + len)
        val written = IntByReference()
        // Fails unless every one of the len bytes was written in one call.
        if (!Kernel32.INSTANCE.WriteFile(pipe, chunk, len, written, null) || written.value != len) {
          throw IOException("WriteFile failed: " + Kernel32.INSTANCE.GetLastError())
        }
      }
    }

    override fun close() {
      // Pending output is flushed before the client is disconnected and the handle is released.
      Kernel32.INSTANCE.FlushFileBuffers(pipe)
      Kernel32.INSTANCE.DisconnectNamedPipe(pipe)
      Kernel32.INSTANCE.CloseHandle(pipe)
    }
  }

  private companion object {
    /**
     * Size given for both the input and output buffer of each pipe instance: 64 KiB.
     */
    const val BUFFER_SIZE = 65536
  }
}
