/*
 * Implements a reliable, ordered byte-frame channel over a transport that can be swapped. Outgoing
 * payloads from send are numbered and pushed through an unbounded coroutine channel. A single
 * consumer coroutine stores each payload in a pending queue and writes it to the active transport
 * under sendLock. Each incoming DataFrame carries the peer's confirmed number, which trims the
 * pending queue, while its own number advances lastReceivedNumber, which is sent back on the next
 * outgoing frame. After a transport switch, reconnect exchanges confirmed numbers with the peer
 * and resends whatever is still pending.
 */
package com.intellij.platform.split.connection.property

import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.getOrLogException
import com.intellij.openapi.diagnostic.trace
import com.intellij.platform.split.connection.channel.protocol.frames.AcceptAnswer
import com.intellij.platform.split.connection.channel.protocol.frames.ConfirmFrame
import com.intellij.platform.split.connection.channel.protocol.frames.ConnectionAnswer
import com.intellij.platform.split.connection.channel.protocol.frames.DataFrame
import com.intellij.platform.split.connection.channel.protocol.frames.ErrorFrame
import com.intellij.platform.split.connection.channel.protocol.frames.Frame
import com.intellij.platform.split.connection.channel.transport.FrameReceiver
import com.intellij.platform.split.connection.channel.transport.Transport
import com.intellij.platform.split.connection.creator.TransportInfo
import com.intellij.platform.split.connection.settings.values.ConnectionSettings
import com.jetbrains.rd.platform.codeWithMe.util.launchAndJoinOnTerminationWithSoftCancellation
import com.jetbrains.rd.util.lifetime.Lifetime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.isActive
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.io.IOException
import java.nio.channels.ClosedChannelException
import java.util.concurrent.CancellationException
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.coroutineContext

/**
 * The lifetime owns the consumer coroutine started in init; the lambda passed to it closes frames,
 * and the for loop then ends once the frames already buffered are consumed.
 */
internal class FrameChannel(
  lifetime: Lifetime,
  name: String,
  client: Boolean
) : FrameReceiver {
  /**
   * Prefixed channel name, used at the start of nearly every log message this class writes.
   */
  override val name: String = decodeString(-707835356, -707828712, 69643602548341L.toInt()) + name + ""
  /**
   * Next outgoing frame number; it starts at 1, so the first DataFrame is numbered 1, and
   * getAndIncrement keeps numbers unique under concurrent send calls.
   */
  private val refCount: AtomicInteger = AtomicInteger(1)
  /**
   * Highest incoming frame number accepted so far; 0 means none, so the peer's first frame is
   * expected as 1. It goes back to the peer as the confirmed number.
   */
  private val lastReceivedNumber = AtomicInteger(0)
  /**
   * Sent but unacknowledged frames in number order; only enqueue adds to it, and
   * discardAcknowledged removes from the head.
   */
  private val pendingFrames: LinkedBlockingQueue<DataFrame> = LinkedBlockingQueue()
  /**
   * Sum of the sizes of the frames in pendingFrames, kept in step by enqueue and pollFrame.
   */
  private val pendingByteCounter = AtomicLong(0)
  private val label = if (client) "" else ""

  /**
   * Unbounded, so trySend never fails for lack of capacity, only once the channel has been closed.
   */
  private val frames = Channel<DataFrame>(Channel.UNLIMITED)

  /**
   * Transport used for all writes; while it is null, data frames are only queued.
   */
  private val activeTransport = AtomicReference<TransportInfo?>(null)
  /**
   * Held while a frame is queued and written and during a resend, so new frames cannot interleave
   * with resent ones and always go out after them.
   */
  private val sendLock: Mutex = Mutex()
  /**
   * Set together with activeTransport; reconnect clears it only if the resend finished on the same
   * transport, while disconnect always clears it.
   */
  private val lastTransport = AtomicReference<TransportInfo?>(null)

  init {
    lifetime.launchAndJoinOnTerminationWithSoftCancellation(
      decodeString(-707835355, 707830524, 69643602548341L.toInt()),
      ConnectionSettings.terminationTimeout.current().value,
      { frames.close() },
      Dispatchers.IO
    ) {
      // Stores every outgoing data frame until it is acknowledged and sends it while a transport is attached.
      for (frame in frames) {
        // The frame is queued before it is written, so a frame lost to an I/O error stays
        // available for reconnect to resend.
        sendLock.withLock {
          enqueue(frame)
          if (activeTransport.get() != null) {
            transmitFrameFor(frame)
          }
        }
      }
    }
  }

  /**
   * Throws IllegalStateException when no transport is attached; transmitFrame, forwardControlFrame
   * and receiveFrame rely on this rather than checking for null.
   */
  private val requireTransport: TransportInfo
    get() = activeTransport.get() ?: error(name + decodeString(-283557913, -283557817, 74195843589040L.toInt()))

  private fun getTransport(): Transport = requireTransport.transport

  /**
   * Bytes still awaiting acknowledgement.
   */
  val pendingBytes: Long get() = pendingByteCounter.get()

  fun setSendTransportInfo(transportInfo: TransportInfo) {
    lastTransport.set(transportInfo)
    activeTransport.set(transportInfo)
  }

  /**
   * Wraps the payload with the next number and the current lastReceivedNumber as acknowledgement;
   * the method returns after the hand-off, and the write happens on the consumer coroutine.
   */
  fun send(bytes: ByteArray) {
    lastReceivedNumber.get().let { confirmedNumber ->
      dispatchFrame(DataFrame(refCount.getAndIncrement(), confirmedNumber, bytes))
    }
  }

  /**
   * Routes by type: data frames go through the queue, connection answers and error frames are
   * written at once without queueing, and any other type is only logged as an error.
   */
  fun dispatchFrame(frame: Frame) {
    when (frame) {
      is ConnectionAnswer -> forwardControlFrame(frame)
      is DataFrame -> forwardDataFrame(frame)
      is ErrorFrame -> transmitFrame(frame)
      else -> {
        val key = 2735490269741L.toInt()
        ChannelLogs.logger().error(
          decodeString(403873398, -403895670, key) + ConnectionAnswer::class.simpleName +
          decodeString(403873399, 403884708, key) + DataFrame::class.simpleName +
          decodeString(403873396, 403878075, key) + frame +
          decodeString(403873397, 403882136, key)
        )
      }
    }
  }

  /**
   * Error frames are dropped silently when the transport is closed; a missing transport still
   * throws from requireTransport.
   */
  private fun transmitFrame(frame: ErrorFrame) {
    if (!requireTransport.transport.isOpen) return

    transmitFrameFor(frame)
  }

  /**
   * Suspends until the active transport delivers a connection answer; failures other than
   * cancellation are warned, and every failure is rethrown after a trace entry.
   */
  suspend fun receiveFrame(): ConnectionAnswer {
    val key = 72310718364978L.toInt()
    ChannelLogs.logger().trace {
      name + decodeString(-648927570 - 17727, -648927570 - 15998, key) + activeTransport.get()?.name
    }
    val answer = try {
      try {
        requireTransport.transport.awaitAnswer()
      }
      catch (e: Throwable) {
        if (e !is CancellationException) {
          ChannelLogs.logger().warn(e)
        }
        throw e
      }
    }
    catch (e: Throwable) {
      ChannelLogs.logger().trace { name + decodeString(-648927570 - 17725, 648927570 + 17311, key) }
      throw e
    }
    ChannelLogs.logger().trace { name + decodeString(-648927570 - 17728, 648961182, key) }
    return answer
  }

  /**
   * The answer is written only when the transport is open; otherwise it is dropped without a log
   * entry.
   */
  private fun forwardControlFrame(frame: ConnectionAnswer) {
    if (requireTransport.transport.isOpen) {
      val key = 74634768263750L.toInt()
      ChannelLogs.logger().trace {
        name + decodeString(-1121565990 - 3265, 1121565990 - 14139, key) + label +
        decodeString(-1121565990 - 3266, 1121565990 - 6525, key) + frame
      }
      transmitFrameFor(frame)
    }
  }

  private fun forwardDataFrame(frame: DataFrame) {
    offerToChannel(frame)
  }

  private fun offerToChannel(frame: DataFrame) {
    frames.trySend(frame).let {
      checkSendResult(it)
    }
  }

  /**
   * A channel closed without a cause gives a failed result whose exception is null, so the frame
   * is dropped quietly; a cause, if present, is rethrown to the caller of send.
   */
  private fun checkSendResult(result: ChannelResult<Unit>) {
    if (result.isSuccess) return
    result.exceptionOrNull()?.let { error -> throw error }
  }

  /**
   * I/O and closed-channel failures are logged and swallowed, which leaves a data frame in
   * pendingFrames for reconnect to resend; other failures, including the missing-transport error
   * from getTransport, are logged and rethrown.
   */
  private fun transmitFrameFor(frame: Frame) {
    val key = 124561941017456L.toInt()
    ChannelLogs.logger().trace {
      name + decodeString(700493620, -700506079, key) + label + decodeString(700493627, 700485750, key) + frame
    }
    try {
      getTransport().transmit(frame)
    }
    catch (t: Throwable) {
      when (t) {
        is ClosedChannelException, is IOException -> {
          ChannelLogs.logger().warn(name + decodeString(700493626, 700493487, key) + t.message, t)
          ChannelLogs.logger().warn(name + decodeString(700493625, -700509910, key))
        }
        else -> {
          ChannelLogs.logger().error(name + decodeString(700493624, -700501462, key) + t.message)
          throw t
        }
      }
    }
  }

  /**
   * Handles an incoming data frame: it first drops the local frames the peer has acknowledged,
   * then returns true only when the frame is newer than anything accepted so far, so the caller
   * can skip duplicates.
   */
  fun acceptFrame(frame: DataFrame): Boolean {
    val key = 94124546360686L.toInt()
    ChannelLogs.logger().trace {
      name + decodeString(-338093778, 338092008, key) + label + decodeString(-338093783, -338099419, key) + frame
    }
    processFrame(frame)
    val accepted = acceptInOrder(frame)
    ChannelLogs.logger().trace { name + decodeString(-338093784, 338098026, key) + accepted }
    return accepted
  }

  private fun processFrame(frame: DataFrame) {
    ChannelLogs.logger().trace { decodeString(1143454680 + 22418, 1143501192, 115327318331173L.toInt()) + frame }
    discardAcknowledged(frame.confirmedNumber)
  }

  /**
   * A gap is only warned about, and any number above the last one is still accepted. Example: with
   * last 4, incoming 7 logs a gap and sets last to 7, while incoming 4 or lower returns false.
   */
  private fun acceptInOrder(frame: DataFrame): Boolean {
    val key = 109249578756422L.toInt()
    val expectedNumber = lastReceivedNumber.get() + 1
    if (expectedNumber != frame.number) {
      ChannelLogs.logger().warn(
        name + decodeString(1504376072, 1504373899, key) + label +
        decodeString(1504376075, -1504347847, key) + (lastReceivedNumber.get() + 1) +
        decodeString(1504376074, -1504359239, key) + frame.number + ""
      )
    }
    return if (lastReceivedNumber.get() < frame.number) {
      ChannelLogs.logger().trace {
        name + decodeString(1504376117, 1504368911, key) + lastReceivedNumber.get() +
        decodeString(1504376116, 1504356452, key) + frame.number + ""
      }
      lastReceivedNumber.set(frame.number)
      true
    } else {
      ChannelLogs.logger().warn(
        name + decodeString(1504376119, -1504369442, key) + lastReceivedNumber.get() +
        decodeString(1504376118, -1504367989, key) + frame.number +
        decodeString(1504376113, -1504370261, key)
      )
      false
    }
  }

  /**
   * Detaches both transports but keeps pending frames, so a later setSendTransportInfo and
   * reconnect can resend them.
   */
  fun disconnect() {
    ChannelLogs.logger().info(name + decodeString(-108562453, 108570834, 11171318524846L.toInt()))
    clearTransports()
  }

  // Resends all unacknowledged frames once the peer has accepted the resumed connection.
  suspend fun reconnect(originalTransport: TransportInfo) {
    val key = 2716055161221L.toInt()
    ChannelLogs.logger().info(name + decodeString(-1635822093, 1635832472, key) + pendingFrames.size)
    // Tells the peer the highest number received here, so it learns which of its frames arrived.
    dispatchFrame(ConfirmFrame.create(lastReceivedNumber.get()))
    val answer = receiveFrame()
    // Any other answer fails with IllegalStateException, and nothing is resent.
    check(answer is AcceptAnswer) { decodeString(-1635822096, 1635820050, key) + answer + "" }
    ChannelLogs.logger().debug {
      name + decodeString(-1635822095, 1635822948, key) + answer.remoteConfirmedNumber
    }
    discardAcknowledged(answer.remoteConfirmedNumber)
    // Holding the lock stops the consumer loop from writing new frames until all older ones have
    // been resent.
    sendLock.withLock {
      pendingFrames.forEachIndexed { index, frame ->
        ChannelLogs.logger().debug {
          name + decodeString(-1635822082, -1635827557, key) + (index + 1) +
          decodeString(-1635822081, -1635828560, key) + label +
          decodeString(-1635822084, -1635843779, key) + frame
        }
        // If another transport was attached in the meantime or the coroutine was cancelled, this
        // returns from reconnect and releases the lock; lastTransport then stays set.
        if (activeTransport.get() != originalTransport || !coroutineContext.isActive) return
        // A failure on one frame is logged, and the loop continues with the next frame.
        runCatching { transmitFrameFor(frame) }.getOrLogException(ChannelLogs.logger())
      }
      // Cleared only if no newer transport has replaced originalTransport.
      lastTransport.compareAndExchange(originalTransport, null)
    }
  }

  private fun clearTransports() {
    activeTransport.set(null)
    lastTransport.set(null)
  }

  private fun enqueue(frame: DataFrame) {
    ChannelLogs.logger().trace { name + decodeString(-656501469, -656496640, 9814656747840L.toInt()) + frame }
    pendingFrames.offer(frame)
    pendingByteCounter.addAndGet(frame.size.toLong())
  }

  /**
   * Precondition: the queue is non-empty, since poll would return null; discardAcknowledged checks
   * isNotEmpty before each call.
   */
  private fun pollFrame(): DataFrame {
    return pendingFrames.poll().also { frame ->
      pendingByteCounter.addAndGet(-frame.size.toLong())
    }
  }

  private fun peekFrame(): DataFrame {
    return pendingFrames.peek()
  }

  /**
   * Removes acknowledged frames from the head up to and including the confirmed number and stops
   * at the first larger one. Example: with pending 3,4,5,6, confirmed 5 removes 3, 4 and 5 and
   * keeps 6, while confirmed 2 removes nothing.
   */
  private fun discardAcknowledged(remoteFrameConfirmedNumber: Int) {
    val key = 61949078472420L.toInt()
    while (pendingFrames.isNotEmpty()) {
      val impendingFrame = peekFrame()
      if (impendingFrame.number == remoteFrameConfirmedNumber) {
        pollFrame()
        return
      }
      if (impendingFrame.number >= remoteFrameConfirmedNumber) {
        ChannelLogs.logger().trace {
          name + decodeString(1529780906, 1529774889, key) + label +
          decodeString(1529780889, 1529778944, key) + remoteFrameConfirmedNumber +
          decodeString(1529780888, -1529791141, key) + impendingFrame.number +
          decodeString(1529780904, -1529797861, key) + remoteFrameConfirmedNumber + ""
        }
        break
      }
      ChannelLogs.logger().trace {
        name + decodeString(1529780906, 1529774889, key) + label +
        decodeString(1529780891, -1529786878, key) + remoteFrameConfirmedNumber +
        decodeString(1529780890, 1529802659, key) + impendingFrame.number +
        decodeString(1529780904, -1529797861, key) + remoteFrameConfirmedNumber + ""
      }
      pollFrame()
    }
  }

  companion object {
    /**
     * Filled once in init and indexed directly by decodeString.
     */
    private val encodedStrings: Array<String?>
    /**
     * Cache of decoded results, using the same indices as encodedStrings.
     */
    private val decodedStrings = arrayOfNulls<String>(51)

    // Initial key for each entry, selected by the entry's first encoded character.
    private val shiftTable = intArrayOf(
      42, 179, 129, 81, 2, 250, 112, 165, 177, 48,
      252, 188, 130, 194, 51, 143, 118, 108, 123, 116,
      175, 131, 151, 210, 161, 45, 15, 11, 223, 186,
      85, 244, 64, 111, 160, 249, 192, 59, 122, 36,
      21, 49, 219, 38, 135, 208, 12, 22, 241, 14,
      227, 132, 125, 149, 171, 66, 128, 53, 92, 152,
      1, 105, 147, 68, 150, 211, 162, 238, 236, 25,
      163, 5, 33, 182, 231, 61, 77, 70, 84, 63,
      106, 176, 185, 243, 8, 148, 74, 100, 79, 3,
      117, 205, 52, 65, 153, 26, 169, 113, 246, 23,
      18, 172, 104, 0, 201, 224, 145, 73, 215, 55,
      115, 6, 133, 46, 158, 88, 235, 155, 195, 87,
      43, 17, 240, 255, 230, 168, 83, 203, 75, 138,
      67, 62, 94, 164, 254, 239, 178, 86, 166, 72,
      242, 82, 40, 54, 137, 20, 225, 234, 97, 173,
      80, 144, 197, 170, 76, 222, 98, 50, 56, 37,
      31, 196, 57, 154, 146, 91, 120, 78, 198, 13,
      221, 207, 107, 4, 212, 44, 110, 27, 247, 193,
      119, 28, 114, 233, 141, 202, 181, 95, 213, 60,
      89, 142, 189, 214, 7, 99, 187, 96, 251, 41,
      101, 32, 139, 174, 140, 217, 253, 19, 157, 9,
      136, 103, 47, 58, 127, 184, 134, 209, 35, 245,
      199, 226, 34, 190, 216, 218, 29, 229, 10, 124,
      109, 126, 237, 228, 90, 156, 71, 220, 204, 183,
      121, 180, 159, 69, 24, 39, 200, 191, 206, 93,
      248, 232, 16, 102, 30, 167
    )

    /**
     * Fills the table in two passes; the second pass starts at the slot count returned by the
     * first, so both blocks share one array.
     */
    init {
      val strings = arrayOfNulls<String>(51)
      val count = unpackStrings("", 8, 114, strings, 0)
      unpackStrings("", 9, 29, strings, count)
      encodedStrings = strings
    }

    // Splits length-prefixed chunks out of the packed data and unmasks them into the string table.
    private fun unpackStrings(data: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      // Each chunk is followed by one character holding the next chunk's length; the loop reads
      // that length after a chunk, and the increment at the top steps over it. Returns the next
      // free slot.
      var count = start
      var position = -1
      var length = firstLength
      while (true) {
        position++
        val chars = data.substring(position, position + length).toCharArray()
        for (i in chars.indices) {
          // Each character is masked with the per-call key combined with a mask that repeats every
          // seven positions.
          chars[i] = (chars[i].code xor (key xor chunkMask(i % 7))).toChar()
        }
        target[count++] = String(chars).intern()
        position += length
        if (position >= data.length) return count
        length = data[position].code
      }
    }

    /**
     * Seven fixed values, cycled by character position.
     */
    private fun chunkMask(index: Int): Int {
      return when (index) {
        0 -> 111
        1 -> 22
        2 -> 112
        3 -> 92
        4 -> 95
        5 -> 68
        else -> 39
      }
    }

    /**
     * Looks up a table entry from three numbers: the low 16 bits of magic1 xor id xor a constant
     * pick the index, and magic2 xor id seeds two running keys. Results are cached per index, so
     * repeated calls return the same interned string.
     */
    private fun decodeString(magic1: Int, magic2: Int, id: Int): String {
      val index = (magic1 xor id xor 0xffff9c53.toInt()) and 0xFFFF
      val cached = decodedStrings[index]
      if (cached != null) return cached
      val chars = encodedStrings[index]!!.toCharArray()
      // The low byte of the first encoded character selects an offset that is subtracted from both
      // key bytes.
      val shift = shiftTable[chars[0].code and 0xFF]
      val seed = magic2 xor id
      // The subtraction wraps into 0..255; for example, seed byte 16 and offset 48 give -32, which
      // becomes 224.
      var evenKey = (seed and 0xFF) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      // The second-lowest seed byte keys the odd positions.
      var oddKey = ((seed and 0xFFFF) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // After each character, its key is rotated right by three bits within a byte and mixed
          // with the decoded character, so each output depends on all earlier characters of the
          // same parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xFF
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xFF
        }
      }
      val s = String(chars).intern()
      decodedStrings[index] = s
      return s
    }
  }
}
