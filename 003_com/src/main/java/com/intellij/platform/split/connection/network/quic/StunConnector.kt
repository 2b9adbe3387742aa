/*
 * Finds the public address under which a datagram socket is seen, by sending STUN binding requests
 * to servers and reading the mapped address from their replies. maintainStunServerConnection
 * starts one daemon thread per server that resends the same encoded request every pingDelay while
 * the lifetime is alive. It also registers a socket handler that completes the returned future
 * with the decoded mapped address. getStunnedAddress runs this for every listed server under a
 * nested lifetime, returns the first address that arrives, and returns null on timeout. Texts for
 * logs and thread names come from a packed table that is decoded on demand and cached per slot.
 */
package com.intellij.platform.split.connection.network.quic

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.text.Formats
import com.intellij.platform.split.connection.network.IDatagramSocketWrapper
import com.intellij.platform.split.connection.network.turn.attribute.TurnAttributeCollector
import com.intellij.platform.split.connection.network.turn.message.request.TurnRequestCreator
import com.jetbrains.codeWithMe.model.ReflectionAccess
import com.jetbrains.rd.platform.codeWithMe.util.ThreadUtil
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.lifetime.isNotAlive
import java.lang.reflect.InvocationTargetException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Duration
import java.util.concurrent.CompletableFuture
import kotlin.concurrent.thread
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.future.await
import kotlinx.coroutines.time.withTimeout
import org.ice4j.StunException
import org.ice4j.TransportAddress
import org.ice4j.attribute.Attribute
import org.ice4j.attribute.AttributeFactory
import org.ice4j.attribute.MappedAddressAttribute
import org.ice4j.message.Message
import org.ice4j.message.MessageFactory
import org.ice4j.stack.StunStack

/**
 * Class for STUN connections to ensure we know our public IP and port in the Internet.
 */
object StunConnector {

  /**
   * Shared by every call, and used here only to encode the binding request into bytes.
   */
  private val stunStack = StunStack()

  /**
   * Tries to connect to a STUN server, get my public internet address and keep this connection alive
   *
   * @return CompletableFuture completed with the STUNNED address
   */
  @OptIn(NetworkingApi::class)
  fun maintainStunServerConnection(lifetime: Lifetime,
                                   socket: IDatagramSocketWrapper,
                                   stunTurnUrl: StunTurnUrl,
                                   pingDelay: Duration = Duration.ofSeconds(1)): CompletableFuture<InetSocketAddress> {
    // A CompletableFuture keeps only its first completion, so the first mapped address wins and
    // later replies only reach the logs. The thread never completes it exceptionally, so if the
    // thread ends with an error the future stays incomplete.
    val result = CompletableFuture<InetSocketAddress>()

    val stunTurnThreadName = decode(-229372500 - -14305, -229372500 - -18951, 27771487891622L.toInt()) + socket.localAddress
    // The thread starts at once, and as a daemon a running ping loop does not keep the JVM alive.
    val thread = thread(name = stunTurnThreadName,
                        isDaemon = true) {
      val key = 127148540820228L.toInt()
      try {
        logger.info(decode(-328985700 - 1404, 328985700 - 27201, key) + stunTurnUrl)
        // Resolved once per call; a lookup failure falls into the generic Throwable catch below
        // and leaves the future incomplete.
        val stunTurnAddress = InetSocketAddress(InetAddress.getByName(stunTurnUrl.host), stunTurnUrl.portNotNull)

        // Checked after the blocking lookup, so a lifetime that ended meanwhile neither registers
        // a handler nor starts sending.
        if (lifetime.isNotAlive) {
          logger.debug(stunTurnThreadName + decode(-328985700 - 1397, 328985700 - 23557, key))
          return@thread
        }

        // Registered before the first send, so a reply to the first request is not missed; the
        // handler lives exactly as long as the given lifetime.
        addStunPacketsHandler(lifetime, socket, stunTurnUrl) { mappedAddress ->
          result.complete(mappedAddress)
        }

        // Built once with a CHANGE-REQUEST attribute, so every round sends identical bytes.
        val stunTurnRequest = TurnRequestCreator.create(decode(-328985700 - 1398, 328985700 - 12974, key)) {
          val bindingRequest = MessageFactory.createBindingRequest()
          bindingRequest.putAttribute(AttributeFactory.createChangeRequestAttribute())
          bindingRequest
        }
        val stunTurnBindingRequestBytes = stunTurnRequest.encode(stunStack)

        // Thread.interrupted also clears the flag; an interrupt that arrives during sleep surfaces
        // instead as InterruptedException below.
        while (lifetime.isAlive && !Thread.interrupted()) {
          if (logger.isTraceEnabled) {
            logger.trace(decode(-328985700 - 1399, 328985700 - 12690, key) + stunTurnUrl.protocol.name
                         + decode(-328985700 - 1400, -328985700 - -4264, key) + socket.localAddress
                         + decode(-328985700 - 1377, 328985700 - 16755, key) + stunTurnAddress)
          }
          try {
            // A failed send is only logged, so one network error does not stop the loop; the next
            // try comes one pingDelay later.
            socket.send(stunTurnBindingRequestBytes, stunTurnAddress)
          }
          catch (t: Throwable) {
            logger.debug(decode(-328985700 - 1378, 328985700 - 16845, key) + stunTurnUrl.protocol.name
                         + decode(-328985700 - 1379, 328985700 - 10281, key) + socket.localAddress
                         + decode(-328985700 - 1380, -328985700 - 2438, key) + stunTurnAddress
                         + decode(-328985700 - 1373, -328985700 - -20968, key) + t.message,
                         t)
          }
          // Sending continues after the address is known, which keeps the connection alive; with
          // the default of 1 second that is one request per second per server.
          Thread.sleep(pingDelay.toMillis())
        }
      }
      catch (e: InterruptedException) {
        // Interruption is an expected way to stop the thread, so it is traced rather than reported
        // as an error.
        if (logger.isTraceEnabled) {
          logger.trace(stunTurnThreadName + decode(-328985700 - 1374, 328985700 - 22448, key))
        }
      }
      catch (t: Throwable) {
        logger.error(stunTurnThreadName + decode(-328985700 - 1375, -328985700 - -6905, key) + t.message, t)
      }
    }

    // The loop sees the ended lifetime only at its next check, up to one pingDelay later;
    // termination hands the thread to ThreadUtil.gracefullyJoinThread.
    lifetime.onTermination {
      ThreadUtil.gracefullyJoinThread(thread)
    }
    return result
  }

  /**
   * Get address that may be used for outer P2P connection
   */
  suspend fun getStunnedAddress(lifetime: Lifetime,
                                servers: List<StunTurnUrl>,
                                socket: IDatagramSocketWrapper,
                                timeout: Duration = Duration.ofSeconds(4)): InetSocketAddress? {
    val key = 112657458772527L.toInt()
    val result = CompletableFuture<InetSocketAddress>()
    val startArguments = ReflectionAccess.invocationArguments()
    val startMethod = ReflectionAccess.resolveMethod(-4925663391779059380L, 112657458772527L)
    val startTime = try {
      // The Long returned by a static method, resolved through ReflectionAccess, is used only to
      // report elapsed time as now minus startTime.
      startMethod.invoke(null, *startArguments) as Long
    }
    catch (e: InvocationTargetException) {
      // Unwrapped so that callers see the invoked method's own exception, not the reflection
      // wrapper.
      throw e.targetException
    }

    // Owns every per-server thread and packet handler, so the finally block stops them all without
    // ending the caller's lifetime.
    val nested = lifetime.createNested()
    try {
      val nestedLifetime = nested.lifetime

      val futures = ArrayList<CompletableFuture<InetSocketAddress>>(servers.size)
      for (server in servers) {
        if (logger.isDebugEnabled) {
          logger.debug(decode(-466609200 - -13110, 466609200 - 16304, key) + server)
        }

        // Every server is pinged from the same socket at the same time; whichever answers first
        // decides the result.
        val connectionResult = maintainStunServerConnection(nestedLifetime, socket, server)
        // whenComplete returns a new future, and that future, not connectionResult, is what allOf
        // waits on.
        futures.add(connectionResult.whenComplete { mappedAddress, t ->
          val callbackKey = 17518426802513L.toInt()
          if (logger.isTraceEnabled) {
            logger.trace(decode(744799335, -744791894, callbackKey) + mappedAddress)
          }
          if (t != null) {
            logger.error(decode(744799332, 744813391, callbackKey) + server, t)
          }
          else {
            val nowArguments = ReflectionAccess.invocationArguments()
            val nowMethod = ReflectionAccess.resolveMethod(5249770716035414578L, 17518426802513L)
            val now = try {
              nowMethod.invoke(null, *nowArguments) as Long
            }
            catch (e: InvocationTargetException) {
              throw e.targetException
            }
            logger.info(decode(744799333, -744797435, callbackKey) + mappedAddress
                        + decode(744799330, -744797851, callbackKey) + server
                        + decode(744799331, 744796639, callbackKey) + (now - startTime)
                        + decode(744799328, -744804306, callbackKey))
            // First completion wins: if two servers answer, the second address is logged with its
            // elapsed time but not returned.
            result.complete(mappedAddress)
          }
        })
      }

      // allOf fails if any future fails, and then result is completed with null unless an address
      // got there first. With an empty server list, allOf completes normally at once, so the call
      // waits for the full timeout.
      val collectedFuture = CompletableFuture.allOf(*futures.toTypedArray())
      collectedFuture.whenComplete { _, t ->
        if (t != null) {
          result.complete(null)
        }
      }

      val stunnedAddress: InetSocketAddress? = try {
        // Suspends without blocking a thread; when the timeout elapses, kotlinx throws
        // TimeoutCancellationException, caught below.
        withTimeout(timeout) {
          result.await()
        }
      }
      catch (e: TimeoutCancellationException) {
        logger.info(decode(-466609200 - -13111, 466609200 - 20887, key) + Formats.formatDuration(timeout))
        null
      }
      // Null here covers both the timeout and the failed-futures path.
      if (stunnedAddress == null) {
        logger.info(decode(-466609200 - -13112, 466609200 - 24085, key) + servers)
      }
      return stunnedAddress
    }
    finally {
      // Runs on every exit, including cancellation of the calling coroutine, so no ping thread
      // outlives this call.
      nested.terminate()
    }
  }

  @OptIn(NetworkingApi::class)
  private fun addStunPacketsHandler(lifetime: Lifetime,
                                    socketWrapper: IDatagramSocketWrapper,
                                    stunTurnUrl: StunTurnUrl,
                                    handler: (mappedAddress: InetSocketAddress) -> Unit) {

    // Set after the first reply, so the first mapped address is logged at info level and later
    // ones only at trace.
    var loggedMappedAddress = false
    // The host is resolved again here, and only packets whose source matches that resolved address
    // reach this callback.
    socketWrapper.adviseOnSpecificAddressPackets(lifetime, InetSocketAddress(InetAddress.getByName(stunTurnUrl.host),
                                                                             stunTurnUrl.portNotNull)) { packetBytes ->
      val key = 26841920556843L.toInt()
      // A malformed packet is logged and dropped without calling the handler, so the future waits
      // for a later reply.
      val message: Message = try {
        Message.decode(packetBytes, 0, packetBytes.size)
      }
      catch (e: StunException) {
        logger.warn(decode(1625045540, -1625061254, key), e)
        return@adviseOnSpecificAddressPackets
      }

      val mappedAddress: TransportAddress =
        // try 0x0001 mapped address attribute
        (message.getAttribute(Attribute.MAPPED_ADDRESS) as? MappedAddressAttribute)?.address
        // if previous is empty, ask the TURN attribute collector
        ?: TurnAttributeCollector.getMappedAddress(message)
      // Converted from the ice4j TransportAddress to a plain InetSocketAddress for the handler.
      val mappedInetAddress = InetSocketAddress(mappedAddress.address, mappedAddress.port)

      if (!loggedMappedAddress) {
        logger.info(decode(1625045543, 1625060941, key) + stunTurnUrl.protocol.name
                    + decode(1625045536, 1625043584, key) + mappedInetAddress)
        loggedMappedAddress = true // avoid locking, it is just for info message, it is okay to see it twice
      }
      else if (logger.isTraceEnabled) {
        logger.trace(decode(1625045541, -1625062099, key) + stunTurnUrl.protocol.name
                     + decode(1625045542, -1625055984, key) + mappedInetAddress)
      }

      // Called for every decoded reply, not just the first; repeats do not change an already
      // completed future.
      handler(mappedInetAddress)
    }
  }

  /**
   * Indexed by the same slot as encoded; an empty slot means the entry has not been decoded yet.
   */
  private val cache = arrayOfNulls<String>(38)
  private val encoded: Array<String?> = unpackStrings()

  // Splits the two packed blocks of length-prefixed chunks into the encrypted string table
  private fun unpackStrings(): Array<String?> {
    // Both blocks fill one table in order, and count continues from the first block into the
    // second.
    val strings = arrayOfNulls<String>(38)
    val chunkMask = intArrayOf(78, 96, 32, 27, 27, 30, 1)
    var count = 0
    for ((data, firstChunkLength, chunkKey) in arrayOf(Triple("", 8, 19), Triple("", 9, 75))) {
      var chunkLength = firstChunkLength
      var position = 0
      while (true) {
        // Chunks are length-prefixed: the first has the block's given length, and each later one
        // takes its length from the char that precedes it.
        val chars = data.substring(position, position + chunkLength).toCharArray()
        for (j in chars.indices) {
          // Each char is XORed with the block key combined with a mask entry that repeats every 7
          // positions.
          chars[j] = (chars[j].code xor (chunkKey xor chunkMask[j % 7])).toChar()
        }
        strings[count++] = String(chars).intern()
        position += chunkLength
        // Reaching or passing the end closes the block; otherwise the next char is read as a
        // length and skipped.
        if (position >= data.length) {
          break
        }
        chunkLength = data[position].code
        position++
      }
    }
    return strings
  }

  /**
   * Has 256 entries, so any low byte of an encoded string's first char selects a shift.
   */
  private val keyShifts = intArrayOf(
    223, 171, 11, 135, 187, 64, 200, 20, 199, 131,
    232, 92, 244, 120, 245, 87, 54, 128, 61, 234,
    168, 118, 25, 78, 35, 181, 172, 111, 43, 125,
    2, 151, 32, 13, 29, 225, 202, 34, 184, 62,
    220, 231, 102, 138, 124, 204, 16, 66, 52, 209,
    85, 1, 112, 84, 176, 76, 93, 219, 207, 94,
    162, 169, 69, 72, 155, 228, 153, 189, 109, 21,
    4, 173, 140, 213, 116, 115, 22, 104, 163, 89,
    160, 56, 235, 248, 105, 156, 24, 51, 212, 134,
    123, 41, 65, 198, 108, 119, 63, 157, 249, 9,
    101, 253, 73, 222, 145, 114, 40, 224, 143, 70,
    122, 242, 107, 132, 177, 237, 233, 203, 91, 148,
    188, 45, 8, 196, 218, 117, 141, 243, 197, 57,
    18, 90, 74, 211, 81, 3, 208, 144, 183, 127,
    149, 146, 15, 205, 67, 152, 96, 38, 71, 229,
    216, 142, 49, 44, 100, 192, 46, 217, 167, 136,
    59, 137, 130, 191, 252, 238, 39, 215, 126, 113,
    83, 254, 60, 110, 37, 97, 210, 133, 42, 240,
    165, 226, 159, 75, 7, 166, 0, 95, 28, 206,
    182, 121, 201, 68, 154, 179, 186, 55, 103, 48,
    36, 139, 180, 33, 158, 14, 239, 147, 77, 58,
    10, 247, 185, 80, 106, 195, 30, 214, 86, 250,
    82, 175, 19, 47, 129, 53, 170, 161, 88, 227,
    12, 230, 150, 6, 193, 236, 246, 164, 178, 17,
    27, 255, 79, 251, 241, 221, 5, 194, 23, 98,
    174, 26, 50, 190, 99, 31)

  // Decrypts an entry of the encrypted string table once and caches it
  private fun decode(index: Int, seed: Int, key: Int): String {
    // The slot keeps the low 16 bits of index xor key xor a fixed mask, and it must land in 0..37
    // to index both tables.
    val slot = (index xor key xor 0xfffff52f.toInt()) and 0xffff
    // A cache hit returns without decoding again.
    cache[slot]?.let { return it }
    val cs = encoded[slot]!!.toCharArray()
    val shift = keyShifts[cs[0].code and 0xff]
    val mixed = seed xor key
    // Low byte of seed xor key minus the shift, wrapped into 0..255; for example, a byte of 10
    // with a shift of 20 gives -10 + 256 = 246.
    var evenKey = (mixed and 0xff) - shift
    if (evenKey < 0) {
      evenKey += 256
    }
    // Same as the even-position key, but built from the second byte of seed xor key.
    var oddKey = ((mixed and 0xffff) ushr 8) - shift
    if (oddKey < 0) {
      oddKey += 256
    }
    // Even and odd positions each use their own running key. After each char the key is rotated
    // right by 3 within 8 bits and XORed with the decoded char, so each output depends on every
    // earlier char of the same parity.
    for (j in cs.indices) {
      if (j % 2 == 0) {
        cs[j] = (cs[j].code xor evenKey).toChar()
        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor cs[j].code) and 0xff
      }
      else {
        cs[j] = (cs[j].code xor oddKey).toChar()
        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor cs[j].code) and 0xff
      }
    }
    // Interned and stored in the slot, so later calls return the same instance.
    val decoded = String(cs).intern()
    cache[slot] = decoded
    return decoded
  }


  /**
   * Declared last, which is fine because it is read only from methods that run after the object is
   * initialised.
   */
  private val logger: Logger = Logger.getInstance(StunConnector::class.java)
}
