/*
 * Forwards SSH agent protocol requests from a local IPC endpoint to a remote agent connection. The
 * endpoint is a Unix domain socket or a Windows named pipe. start() launches a daemon thread that
 * opens the endpoint and completes a deferred so the caller resumes. The thread then serves
 * clients one at a time, reading length-prefixed messages, dispatching each on its first byte and
 * writing back a length-prefixed reply. Ending the lifetime closes the endpoint, and the thread
 * treats a ClosedChannelException as the end of forwarding before closing and cleaning up. Log and
 * error texts come from an encoded string table decoded on demand in the companion.
 */
package com.jetbrains.rdserver.sshAgentProxy

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.getOrLogException
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.util.SystemInfoRt
import com.jetbrains.codeWithMe.model.FailureSignRequestResult
import com.jetbrains.codeWithMe.model.RequestIdentitiesArg
import com.jetbrains.codeWithMe.model.SignRequestArg
import com.jetbrains.codeWithMe.model.SuccessSignRequestResult
import com.jetbrains.rd.platform.codeWithMe.sshAgentProxy.SSH_AGENT_COMMAND
import com.jetbrains.rd.platform.codeWithMe.sshAgentProxy.SshAgentConnection
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.EOFException
import java.io.IOException
import java.nio.channels.ClosedChannelException
import kotlin.concurrent.thread
import kotlinx.coroutines.CompletableDeferred
import org.jetbrains.annotations.TestOnly

/**
 * ipcKeyToReuse is taken as the endpoint key only when the factory reports no existing endpoint
 * under it; otherwise a new key is generated.
 */
class SshAgentForwarder(
  val lifetime: Lifetime,
  private val sshRemoteAgentProxy: SshAgentConnection,
  private val ipcKeyToReuse: String?,
) {
  companion object {
    /**
     * stringTable holds the encoded entries built in init, and stringCache holds their decoded
     * forms under the same index.
     */
    private val stringTable: Array<String?>
    private val stringCache: Array<String?>

    init {
      // Unpacks the string table from two packed blobs; every chunk after the first of a blob is prefixed by its length
      val strings = arrayOfNulls<String>(34)
      var count = 0
      var packed = ""
      var packedLength = packed.length
      var chunkLength = 8
      // Each pass first increments position past a length prefix, so starting at -1 puts the first
      // chunk at 0 with the fixed chunkLength. For example, the first blob yields chunk 0..8, then
      // the char at 8 gives length n and the next chunk spans 9..9+n.
      var position = -1
      var chunkKey = 56
      var lastBlob = false
      while (true) {
        position++
        strings[count++] = decodeChunk(packed.substring(position, position + chunkLength), chunkKey)
        position += chunkLength
        if (position < packedLength) {
          chunkLength = packed[position].code
          continue
        }
        if (lastBlob) {
          break
        }
        // Switches to the second blob with its own first-chunk length and key; lastBlob makes the
        // next time the blob runs out end the loop.
        packed = ""
        packedLength = packed.length
        chunkLength = 16
        position = -1
        chunkKey = 34
        lastBlob = true
      }
      stringTable = strings
      // Starts empty and is filled one entry at a time by decryptString.
      stringCache = arrayOfNulls(34)
    }

    private val logger = Logger.getInstance(SshAgentForwarder::class.java)

    /**
     * Chosen once for every instance; Unix is checked first, then Windows, and any other platform
     * fails class initialization with an error.
     */
    val ipcFactory: SshAgentIpcFactory = run {
      var factory: SshAgentIpcFactory? = null
      if (SystemInfoRt.isUnix) {
        factory = UnixDomainSocketAgentIpcFactory()
      }
      if (factory == null && SystemInfoRt.isWindows) {
        factory = WindowsNamedPipeSshAgentIpcFactory()
      }
      factory ?: error(decryptString(89845919, -89836026, 106948890805634L.toInt()))
    }

    /**
     * XORs each char with chunkKey xor a mask picked by position modulo 7, so the mask pattern
     * repeats every seven chars. For example, position 9 gives 9 % 7 = 2 and mask 93. The result
     * is interned.
     */
    private fun decodeChunk(chunk: String, chunkKey: Int): String {
      val chars = chunk.toCharArray()
      for (position in chars.indices) {
        val mask = when (position % 7) {
          0 -> 3
          1 -> 33
          2 -> 93
          3 -> 116
          4 -> 53
          5 -> 114
          else -> 46
        }
        chars[position] = (chars[position].code xor (chunkKey xor mask)).toChar()
      }
      return String(chars).intern()
    }

    // Decodes an entry of the string table on first use and caches it
    private fun decryptString(id: Int, seed: Int, key: Int): String {
      // The entry index is the low 16 bits of id xor key xor a constant, and it has to fall inside
      // the 34-slot table.
      val index = (id xor key xor 0xffffb53c.toInt()) and 0xffff
      if (stringCache[index] == null) {
        val chars = stringTable[index]!!.toCharArray()
        // The low byte of the first encoded char selects an offset from this table; a byte of 255
        // falls to the else branch and gets 88.
        val offset = when (chars[0].code and 0xff) {
          0 -> 187
          1 -> 37
          2 -> 177
          3 -> 236
          4 -> 153
          5 -> 218
          6 -> 226
          7 -> 245
          8 -> 251
          9 -> 84
          10 -> 68
          11 -> 161
          12 -> 178
          13 -> 60
          14 -> 168
          15 -> 46
          16 -> 129
          17 -> 158
          18 -> 163
          19 -> 223
          20 -> 183
          21 -> 76
          22 -> 138
          23 -> 93
          24 -> 82
          25 -> 75
          26 -> 186
          27 -> 238
          28 -> 241
          29 -> 152
          30 -> 121
          31 -> 25
          32 -> 42
          33 -> 49
          34 -> 36
          35 -> 41
          36 -> 17
          37 -> 56
          38 -> 237
          39 -> 127
          40 -> 203
          41 -> 135
          42 -> 66
          43 -> 48
          44 -> 215
          45 -> 6
          46 -> 107
          47 -> 111
          48 -> 167
          49 -> 29
          50 -> 96
          51 -> 242
          52 -> 250
          53 -> 148
          54 -> 44
          55 -> 191
          56 -> 33
          57 -> 27
          58 -> 20
          59 -> 180
          60 -> 28
          61 -> 146
          62 -> 35
          63 -> 131
          64 -> 196
          65 -> 106
          66 -> 171
          67 -> 16
          68 -> 227
          69 -> 145
          70 -> 23
          71 -> 174
          72 -> 22
          73 -> 243
          74 -> 58
          75 -> 120
          76 -> 255
          77 -> 3
          78 -> 181
          79 -> 67
          80 -> 239
          81 -> 2
          82 -> 101
          83 -> 219
          84 -> 45
          85 -> 79
          86 -> 83
          87 -> 190
          88 -> 228
          89 -> 224
          90 -> 130
          91 -> 143
          92 -> 70
          93 -> 208
          94 -> 162
          95 -> 140
          96 -> 4
          97 -> 71
          98 -> 99
          99 -> 185
          100 -> 213
          101 -> 154
          102 -> 217
          103 -> 77
          104 -> 141
          105 -> 244
          106 -> 176
          107 -> 59
          108 -> 91
          109 -> 72
          110 -> 211
          111 -> 78
          112 -> 13
          113 -> 165
          114 -> 179
          115 -> 38
          116 -> 110
          117 -> 104
          118 -> 39
          119 -> 122
          120 -> 210
          121 -> 169
          122 -> 1
          123 -> 113
          124 -> 54
          125 -> 151
          126 -> 126
          127 -> 15
          128 -> 12
          129 -> 98
          130 -> 192
          131 -> 117
          132 -> 184
          133 -> 74
          134 -> 170
          135 -> 21
          136 -> 209
          137 -> 156
          138 -> 52
          139 -> 103
          140 -> 64
          141 -> 90
          142 -> 87
          143 -> 61
          144 -> 249
          145 -> 11
          146 -> 139
          147 -> 18
          148 -> 254
          149 -> 116
          150 -> 201
          151 -> 9
          152 -> 43
          153 -> 144
          154 -> 5
          155 -> 132
          156 -> 222
          157 -> 81
          158 -> 173
          159 -> 166
          160 -> 50
          161 -> 63
          162 -> 205
          163 -> 142
          164 -> 216
          165 -> 225
          166 -> 182
          167 -> 109
          168 -> 57
          169 -> 92
          170 -> 230
          171 -> 189
          172 -> 134
          173 -> 119
          174 -> 199
          175 -> 212
          176 -> 115
          177 -> 234
          178 -> 137
          179 -> 124
          180 -> 14
          181 -> 193
          182 -> 108
          183 -> 160
          184 -> 86
          185 -> 202
          186 -> 175
          187 -> 112
          188 -> 232
          189 -> 221
          190 -> 19
          191 -> 159
          192 -> 150
          193 -> 164
          194 -> 253
          195 -> 247
          196 -> 194
          197 -> 197
          198 -> 73
          199 -> 248
          200 -> 231
          201 -> 188
          202 -> 128
          203 -> 30
          204 -> 214
          205 -> 136
          206 -> 155
          207 -> 246
          208 -> 233
          209 -> 235
          210 -> 97
          211 -> 240
          212 -> 26
          213 -> 24
          214 -> 133
          215 -> 89
          216 -> 0
          217 -> 85
          218 -> 32
          219 -> 94
          220 -> 204
          221 -> 206
          222 -> 55
          223 -> 172
          224 -> 252
          225 -> 149
          226 -> 80
          227 -> 195
          228 -> 229
          229 -> 207
          230 -> 40
          231 -> 102
          232 -> 114
          233 -> 105
          234 -> 53
          235 -> 10
          236 -> 220
          237 -> 69
          238 -> 31
          239 -> 147
          240 -> 157
          241 -> 62
          242 -> 200
          243 -> 125
          244 -> 100
          245 -> 7
          246 -> 51
          247 -> 8
          248 -> 34
          249 -> 65
          250 -> 47
          251 -> 198
          252 -> 95
          253 -> 123
          254 -> 118
          else -> 88
        }
        // Both starting masks come from seed xor key: the low byte and the second byte each minus
        // the offset, wrapped into 0..255. For example, a low byte of 10 with offset 37 gives -27,
        // which becomes 229.
        val mixed = seed xor key
        var evenMask = (mixed and 0xff) - offset
        if (evenMask < 0) {
          evenMask += 256
        }
        var oddMask = ((mixed and 0xffff) ushr 8) - offset
        if (oddMask < 0) {
          oddMask += 256
        }
        // Even and odd positions keep separate running masks. After each char is decoded, its mask
        // is rotated right by 3 within 8 bits and XORed with the decoded char, so every char
        // depends on all earlier chars of the same parity.
        for (position in chars.indices) {
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor evenMask).toChar()
            evenMask = (((evenMask ushr 3) or (evenMask shl 5)) xor chars[position].code) and 0xff
          }
          else {
            chars[position] = (chars[position].code xor oddMask).toChar()
            oddMask = (((oddMask ushr 3) or (oddMask shl 5)) xor chars[position].code) and 0xff
          }
        }
        // Later calls for the same index return this cached string without decoding again.
        stringCache[index] = String(chars).intern()
      }
      return stringCache[index]!!
    }
  }

  /**
   * getOrLogException logs a failure from close() instead of letting it escape the termination
   * callback.
   */
  init {
    lifetime.onTermination {
      logger.runCatching { close() }.getOrLogException(logger)
    }
  }

  /**
   * Evaluated on first access, so the existence check happens then and not at construction.
   */
  val ipcKey: String by lazy {
    if (ipcKeyToReuse != null && !ipcFactory.exists(ipcKeyToReuse)) ipcKeyToReuse
    else ipcFactory.generateKey()
  }
  /**
   * Created on first access from ipcKey; startForwarding opens it on the forwarding thread.
   */
  private val agentIpc: SshAgentIpc by lazy { ipcFactory.create(ipcKey) }
  /**
   * Completed once the endpoint is open, or completed exceptionally if forwarding fails, so
   * start() resumes in either case.
   */
  private val agentStarted = CompletableDeferred<Unit>()
  /**
   * Built unstarted so start() controls when it runs; as a daemon it does not keep the process
   * alive.
   */
  private val forwardingThread = thread(
    start = false, isDaemon = true, name = decryptString(-156550553, 156564270, 140248018620249L.toInt())
  ) {
    runCatching {
      startForwarding()
    }.onFailure {
      logger.error(decryptString(1384573876, 1384565645, 9271449837207L.toInt()), it)
    }
  }

  @TestOnly
  fun getSshAgentIpc(): SshAgentIpc = agentIpc

  private fun startForwarding() {
    val stringKey = 106046369059384L.toInt()
    try {
      agentIpc.open()
      agentStarted.complete(Unit)
      logger.info(decryptString(668457000 + 3807, 668457000 - 2611, stringKey))
      // Keeps accepting while the lifetime is alive and the endpoint is open; each accepted client
      // is served to completion before the next accept.
      while (lifetime.isAlive && agentIpc.isOpen) {
        try {
          // use closes the client's streams when its session ends, whether normally or by
          // exception.
          agentIpc.accept().use {
            logger.info(decryptString(668457000 + 3800, -668457000 - 3711, stringKey))
            try {
              processAcceptedIPC(it)
            }
            catch (e: ClosedChannelException) {
              throw e
            }
            catch (throwable: Throwable) {
              logger.error(decryptString(668457000 + 3801, 668457000 - 15761, stringKey), throwable)
            }
          }
        }
        catch (e: ClosedChannelException) {
          logger.info(decryptString(668457000 + 3802, 668457000 - 11959, stringKey) + agentIpc.key +
                      decryptString(668457000 + 3803, -668457000 - -12506, stringKey) + e.message)
          // Returning still runs the finally block, which closes and cleans up the endpoint.
          return
        }
      }
    }
    catch (exception: IOException) {
      logger.error(decryptString(668457000 + 3815, 668457000 - 12327, stringKey), exception)
      // If agentStarted was already completed after a successful open, this call has no effect, so
      // later failures are only logged.
      agentStarted.completeExceptionally(exception)
    }
    catch (unexpectedException: Throwable) {
      logger.error(decryptString(668457000 + 3811, 668457000 - 21173, stringKey), unexpectedException)
      agentStarted.completeExceptionally(unexpectedException)
    }
    finally {
      // close and cleanup are guarded separately, so a failed close still lets cleanup run.
      try {
        agentIpc.close()
      }
      catch (e: IOException) {
        logger.error(decryptString(668457000 + 3808, -668457000 - 7025, stringKey), e)
      }
      logger.trace(decryptString(668457000 + 3809, 668457000 - 139, stringKey) + agentIpc.key)
      runCatching {
        agentIpc.cleanup()
      }.onFailure {
        logger.warn(decryptString(668457000 + 3810, -668457000 - 5573, stringKey) + it.message)
      }
    }
  }

  /**
   * Each message is a 4-byte big-endian length followed by that many bytes. The body is parsed
   * from its own buffer, so a handler cannot read past the frame.
   */
  private fun processAcceptedIPC(streams: SshAgentIpc.Streams) {
    val stringKey = 45999329057101L.toInt()
    DataInputStream(streams.inputStream).use { dataInputStream ->
      DataOutputStream(streams.outputStream).use { dataOutputStream ->
        while (true) {
          try {
            val size = dataInputStream.readInt()
            logger.trace { decryptString(-229331871, -229336315, stringKey) + size }
            val incomingMessageBytes = dataInputStream.readNBytes(size)
            DataInputStream(ByteArrayInputStream(incomingMessageBytes)).use { incomingMessageStream ->
              processIncomingMessage(incomingMessageStream, dataOutputStream)
            }
          } catch (e: EOFException) {
            logger.info(decryptString(-229331872, 229336116, stringKey))
            break
          }
          catch (e: ClosedChannelException) {
            logger.info(decryptString(-229331869, -229335987, stringKey))
            throw e
          }
          catch (throwable: Throwable) {
            logger.error(decryptString(-229331870, -229321420, stringKey), throwable)
            break
          }
        }
      }
    }
  }

  /**
   * Builds the reply in a buffer so its length is known before the length prefix is written. The
   * first byte of the frame selects the command.
   */
  private fun processIncomingMessage(
    incomingMessageStream: DataInputStream,
    dataOutputStream: DataOutputStream,
  ) {
    val stringKey = 12407302732504L.toInt()
    val messageCode = incomingMessageStream.readByte()
    val byteArrayOutputStream = ByteArrayOutputStream()
    val out = DataOutputStream(byteArrayOutputStream)
    when (messageCode) {
      // Extension requests are always answered with a failure
      SSH_AGENT_COMMAND.SSH_AGENTC_EXTENSION.value -> {
        logger.trace { decryptString(857772016, 857780149, stringKey) }
        // The payload is read with readUTF, a 2-byte length followed by modified UTF-8, and is
        // used only for tracing.
        val payload = incomingMessageStream.readUTF()
        logger.trace { decryptString(857772017, 857787041, stringKey) + payload }
        out.writeByte(SSH_AGENT_COMMAND.SSH_AGENT_FAILURE.value.toInt())
      }

      SSH_AGENT_COMMAND.SSH_AGENTC_REQUEST_IDENTITIES.value -> {
        logger.trace { decryptString(857772018, -857784254, stringKey) }
        // A failure from the remote side is logged and answered as an empty identity list, so the
        // client gets zero keys rather than a broken session.
        val userKeys = runCatching {
          sshRemoteAgentProxy.requestIdentities(RequestIdentitiesArg(agentIpc.requesterProcessInfo))
        }.onFailure {
          logger.warn(decryptString(857772019, 857794924, stringKey), it)
        }.getOrDefault(emptyList())
        logger.trace { decryptString(857772028, -857785902, stringKey) }
        out.writeByte(SSH_AGENT_COMMAND.SSH_AGENT_IDENTITIES_ANSWER.value.toInt())
        out.writeInt(userKeys.size)
        // For each key, the reply holds length-prefixed key bytes, then a length-prefixed comment.
        // For example, one key with a 51-byte blob and a 5-byte comment gives 1 + 4 + 4 + 51 + 4 +
        // 5 = 69 bytes.
        userKeys.forEach {
          val (publicKey, comment) = it
          out.writeInt(publicKey.size)
          out.write(publicKey)
          out.writeInt(comment.size)
          out.write(comment)
        }
      }

      SSH_AGENT_COMMAND.SSH_AGENTC_SIGN_REQUEST.value -> {
        logger.trace { decryptString(857772029, -857787928, stringKey) }
        // Fields are read in protocol order: key blob, data, then a 32-bit flags word kept as
        // unsigned.
        val keyBlobLength = incomingMessageStream.readInt()
        val keyBlob = incomingMessageStream.readNBytes(keyBlobLength)
        val dataLength = incomingMessageStream.readInt()
        val data = incomingMessageStream.readNBytes(dataLength)
        val flags = incomingMessageStream.readInt().toUInt()
        // Exceptions from sign are not caught here and end the client session in
        // processAcceptedIPC.
        val signRequestResult = sshRemoteAgentProxy.sign(
          SignRequestArg(
            keyBlob,
            data,
            flags,
            agentIpc.requesterProcessInfo,
          )
        )
        logger.trace { decryptString(857772030, -857780603, stringKey) }
        when (signRequestResult) {
          is SuccessSignRequestResult -> {
            logger.trace { decryptString(857772031, 857771406, stringKey) }
            out.writeByte(SSH_AGENT_COMMAND.SSH_AGENT_SIGN_RESPONSE.value.toInt())
            out.writeInt(signRequestResult.signature.size)
            out.write(signRequestResult.signature)
          }

          is FailureSignRequestResult -> {
            logger.trace { decryptString(857772024, -857773775, stringKey) }
            out.writeByte(SSH_AGENT_COMMAND.SSH_AGENT_FAILURE.value.toInt())
          }
        }
      }

      else -> {
        // Nothing is written to the buffer for an unknown code, so the reply frame is a length of
        // 0 with no body.
        logger.trace { decryptString(857772025, -857793592, stringKey) + messageCode }
      }
    }
    // The outer stream gets the 4-byte length first, then the buffered reply.
    dataOutputStream.writeInt(byteArrayOutputStream.size())
    dataOutputStream.write(byteArrayOutputStream.toByteArray())
  }

  suspend fun start() {
    // This check only rejects a thread that is still running; a thread that has already finished
    // cannot be started again, and Thread.start throws.
    require(!forwardingThread.isAlive) { decryptString(-403564530 - 5200, 403564530 - 24967, 80870342768284L.toInt()) }
    forwardingThread.start()
    // Suspends until the endpoint is open, and rethrows the failure if opening it failed.
    agentStarted.await()
  }

  fun waitFor(timeoutMs: Long) {
    // Follows Thread.join, so 0 waits without limit; it does not report whether the thread ended.
    forwardingThread.join(timeoutMs)
  }

  fun isAlive(): Boolean {
    return forwardingThread.isAlive
  }

  @Throws(IOException::class)
  fun close() {
    // The lifetime termination hook also calls this; startForwarding treats the resulting
    // ClosedChannelException as the end of forwarding.
    agentIpc.close()
  }
}
