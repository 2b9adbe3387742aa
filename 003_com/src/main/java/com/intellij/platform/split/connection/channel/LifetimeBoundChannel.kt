/*
 * Wraps a byte channel so that writes are queued and sent later by a dedicated daemon thread,
 * while reads and close pass straight through to the wrapped channel. write() copies the caller's
 * bytes into the queue. runWriterLoop() waits for the first buffer, sleeps for flushDelay so more
 * buffers can pile up, then drains the queue and sends each batch with one gathering write. A
 * failure recorded by the writer thread is rethrown by later write() calls. When the lifetime
 * terminates, the writer thread is interrupted and joined off the callback thread, and its log
 * text comes from an encoded string table in the companion object.
 */
package com.intellij.platform.split.connection.channel

import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.trace
import com.intellij.platform.split.connection.socket.Connection
import com.intellij.util.concurrency.AppExecutorUtil
import com.jetbrains.rd.platform.util.copyRemaining
import com.jetbrains.rd.util.RdDefaultErrorLoggerHolder
import com.jetbrains.rd.util.error
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.lifetime.isNotAlive
import tlschannel.NeedsWriteException
import java.nio.ByteBuffer
import java.nio.channels.ByteChannel
import java.nio.channels.ClosedByInterruptException
import java.nio.channels.ClosedChannelException
import java.nio.channels.GatheringByteChannel
import java.util.concurrent.BlockingQueue
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import kotlin.concurrent.thread
import kotlin.time.Duration
import kotlin.time.DurationUnit

internal class LifetimeBoundChannel<T>(
  private val lifetime: Lifetime,
  private val channelName: String,
  private val channel: T,
  private val flushDelay: Duration,
) : Connection, ByteChannel where T : ByteChannel, T : GatheringByteChannel {
  /**
   * An unbounded LinkedBlockingQueue, so put() in write() does not wait for the writer thread to
   * catch up.
   */
  private val queue: BlockingQueue<ByteBuffer> = LinkedBlockingQueue()
  /**
   * Set only by recordFailure on the writer thread and read by write() on caller threads. Once it
   * is non-null, write() rethrows it and the writer loop stops.
   */
  private val failure = AtomicReference<Throwable?>()
  /**
   * Prefix used in every log line of this instance, made of a fixed decoded text followed by
   * channelName.
   */
  override val name: String =
    decryptString(-1246082490 - -13719, 1246082490 - 6356, 16654637091047L.toInt()) + channelName + ""

  init {
    // A daemon thread, so it never keeps the JVM alive. It starts as soon as the object is built,
    // before the lifetime callback is registered.
    val flushThread = thread(
      name = decryptString(-1246082490 - -13716, 1246082490 + 2723, 16654637091047L.toInt()) + channelName,
      isDaemon = true,
      priority = Thread.MAX_PRIORITY,
    ) { runWriterLoop() }
    // Stopping the writer is tied to the lifetime. An outside close() does not stop the thread;
    // the thread only ends once a failure is recorded or it is interrupted.
    lifetime.onTerminationIfAlive {
      dispatchFlushStop(flushThread)
    }
  }

  override fun isOpen(): Boolean = channel.isOpen

  override fun close() {
    val seed = 41392344705174L
    logger.trace {
      name + decryptString(1744934910 - (-1963).toChar().code, -1744803840 + -(-2288).toChar().code, seed.toInt())
    }
    channel.close()
  }

  override fun read(dst: ByteBuffer): Int = channel.read(dst)

  /**
   * Does not send anything itself; it only enqueues. The return value is the number of bytes that
   * were queued, not the number already on the wire.
   */
  override fun write(src: ByteBuffer): Int {
    val seed = 49052225404657L
    // Rejects writes once the wrapped channel is closed or the lifetime has ended, so nothing
    // queued after that point is left waiting without a writer.
    if (!isOpen() || lifetime.isNotAlive) {
      logger.trace {
        name + decryptString(-596106360 - -9785, 596106360 - 3968, seed.toInt()) + isOpen() +
        decryptString(-596106360 - -9786, 596106360 - 610, seed.toInt()) + lifetime.isAlive
      }
      throw ClosedChannelException()
    }
    // Surfaces a failure from an earlier background write to the caller. Until this check, that
    // failure was only logged on the writer thread.
    val recordedFailure = failure.get()
    if (recordedFailure != null) {
      logger.trace {
        name + decryptString(-596106360 - -9787, -596106360 - 4383, seed.toInt())
      }
      throw recordedFailure
    }

    // For example, a src buffer with position 4 and limit 20 gives 16, and the call returns 16. An
    // empty src returns 0 and queues nothing.
    val written = src.remaining()
    if (written <= 0) return 0
    // Enqueues a copy of the remaining bytes, so later changes to src by the caller cannot change
    // what the writer thread sends.
    queue.put(ByteBuffer.wrap(src.copyRemaining()))
    logger.trace {
      name + decryptString(-596106360 - -9788, -596106360 - -22068, seed.toInt()) + written +
      decryptString(-596106360 - -9789, 596106360 + 2987, seed.toInt())
    }
    return written
  }

  private fun runWriterLoop() {
    val seed = 133992787515649L
    logger.debug(
      decryptString(-1602199680 - -20143, -1602199680 - -22499, seed.toInt()) + channelName +
      decryptString(-1602199680 - -20128, -1602199680 - -17496, seed.toInt())
    )
    try {
      // Runs until a failure is recorded or the thread is interrupted. The interrupt comes from
      // interruptAndJoin after the lifetime ends.
      while (failure.get() == null && Thread.currentThread().isInterrupted.not()) {
        logger.trace {
          name + decryptString(-1602199680 - -20129, -1602199680 - -31330, seed.toInt())
        }
        // Waits at most one second, so the loop condition is checked again at least once a second.
        // On timeout firstMessage is null, and writeQueued then just drains whatever is already
        // queued.
        val firstMessage = queue.poll(1_000, TimeUnit.MILLISECONDS)
        logger.trace {
          name + decryptString(-1602199680 - -20130, -1602199680 - -9947, seed.toInt()) + queue.size
        }
        // This delay happens even when the poll timed out. It lets further writes join the same
        // batch and gathering write.
        Thread.sleep(flushDelay.toLong(DurationUnit.MILLISECONDS))
        writeQueued(firstMessage)
        // Keeps flushing without a new poll or delay while buffers arrived during the previous
        // write.
        while (queue.isNotEmpty() && failure.get() == null) {
          writeQueued()
        }
      }
    }
    catch (e: InterruptedException) {
      logger.debug {
        name + decryptString(-1602199680 - -20131, 1602199680 - 32269, seed.toInt())
      }
    }
    catch (e: Throwable) {
      logger.error(name + decryptString(-1602199680 - -20132, 1602199680 - 22908, seed.toInt()) + e.message, e)
    }

    logger.debug {
      name + decryptString(-1602199680 - -20133, 1602199680 - 26043, seed.toInt())
    }
  }

  /**
   * firstElement is the buffer the loop already took out with poll; it must go first so that bytes
   * keep their order.
   */
  private fun writeQueued(firstElement: ByteBuffer? = null) {
    val seed = 135413964516497L
    val current = mutableListOf<ByteBuffer>()
    if (firstElement != null) {
      current.add(firstElement)
    }

    // Moves everything queued so far into this batch in queue order. Buffers queued after this
    // point go to the next batch.
    queue.drainTo(current)
    if (current.isEmpty()) return
    try {
      val buffers = current.toTypedArray()
      logger.trace {
        val size = current.sumOf { it.remaining() }
        name + decryptString(-2059371840 - -8422, -2059371840 - -12355, seed.toInt()) + size +
        decryptString(-2059371840 - -8423, -2059371840 - -25553, seed.toInt())
      }
      // A gathering write may send only part of the data. The array holds the same buffer objects
      // as current, so their positions advance and the loop ends when all of them are empty.
      while (current.any { it.hasRemaining() }) {
        channel.write(buffers)
      }
    }
    catch (e: ClosedByInterruptException) {
      handleWriteError(e, current)
    }
    catch (e: InterruptedException) {
      handleWriteError(e, current)
    }
    catch (e: ClosedChannelException) {
      handleWriteError(e, current)
    }
    catch (e: NeedsWriteException) {
      handleWriteError(e, current)
    }
    catch (e: Throwable) {
      recordFailure(e)
      handleWriteError(e, current)
    }
  }

  private fun dispatchFlushStop(flushThread: Thread) {
    val seed = 46964070445223L
    logger.trace {
      name + decryptString(-1396944060 - 2998, -1396944060 - 11745, seed.toInt())
    }
    // The flush thread is joined on the app executor, not inside the termination callback.
    AppExecutorUtil.getAppExecutorService().execute {
      interruptAndJoin(flushThread)
    }
  }

  /**
   * The first join gives the thread up to 500 ms to finish a batch it is already writing before
   * the interrupt. The second join caps the wait after the interrupt, so stopping blocks for at
   * most about one second.
   */
  private fun interruptAndJoin(flushThread: Thread) {
    val seed = 118266962247861L
    try {
      flushThread.join(500)
      flushThread.interrupt()
      flushThread.join(500)
      if (flushThread.isAlive) {
        logger.warn(name + decryptString(742773690 + 25560, -742773690 - 23947, seed.toInt()))
      }
    }
    catch (e: Throwable) {
      RdDefaultErrorLoggerHolder.defaultErrorLogger.error(
        decryptString(742773690 + 25561, -742773690 + -(-22807).toChar().code, seed.toInt()) +
        (e.javaClass.name + " " + e.message + ""),
        e
      )
    }
  }

  /**
   * Logs the error and warns when buffers of the batch still hold unsent bytes. Those bytes are
   * dropped, not queued again.
   */
  private fun handleWriteError(t: Throwable, buffers: List<ByteBuffer>) {
    val seed = 123567547609864L
    logger.warn(name + decryptString(1338486840 + 5096, -1338486840 - -4258, seed.toInt()), t)
    if (buffers.any { it.hasRemaining() }) {
      logger.warn(name + decryptString(1338486840 + 5099, -1338486840 - -1563, seed.toInt()))
    }
    // close() is only called while the wrapped channel is still open, so a second error does not
    // close it again.
    if (!isOpen()) return
    logger.info(name + decryptString(1338486840 + 5098, -1338486840 - 10975, seed.toInt()))
    close()
  }

  private fun recordFailure(t: Throwable) {
    val seed = 6430889596729L
    // A throwable whose message contains a fixed decoded text, ignoring case, is only logged
    // together with the open state. It is not stored, so write() keeps accepting data after it.
    if (t.message?.contains(decryptString(1323544860 + 12024, 1323544860 - 10457, seed.toInt()), ignoreCase = true) == true) {
      logger.warn(name + decryptString(1323544860 + 12025, 1323544860 + 7341, seed.toInt()) + isOpen())
      return
    }
    logger.warn(name + decryptString(1323544860 + 12026, 1323544860 + 761, seed.toInt()), t)
    failure.set(t)
  }

  private companion object {
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    // Builds the encoded string table from the two packed blobs.
    init {
      val strings = arrayOfNulls<String>(32)
      var count = 0
      var blob = ""
      var blobLength = "".length
      var chunkLength = '\b'.code
      var position = -1
      var key = 82
      var lastBlob = false
      while (true) {
        position++
        val chars = blob.substring(position, position + chunkLength).toCharArray()
        var j = 0
        do {
          // The mask repeats every seven characters, and each character is XORed with the block
          // key combined with its mask.
          val mask = when (j % 7) {
            0 -> 89
            1 -> 75
            2 -> 46
            3 -> 104
            4 -> 100
            5 -> 66
            else -> 117
          }
          chars[j] = (chars[j].code xor (key xor mask)).toChar()
          j++
        } while (j < chars.size)
        strings[count++] = String(chars).intern()
        position += chunkLength
        // After each chunk, the character at the new position gives the length of the next chunk.
        // When the first blob is used up, the second blob is read with its own key and chunk
        // length, and the loop ends after that.
        if (position < blobLength) {
          chunkLength = blob[position].code
          continue
        }
        if (lastBlob) break
        blob = ""
        blobLength = "".length
        chunkLength = '7'.code
        position = -1
        key = 77
        lastBlob = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(32)
    }

    // Decodes one entry of the string table and caches the result.
    fun decryptString(encodedIndex: Int, encodedKey: Int, seed: Int): String {
      // The low 16 bits of index xor seed xor 0x3739 select the table slot. Each call site passes
      // its own seed, so the same slot can be reached from different numbers.
      val slot = (encodedIndex xor seed xor 0x3739) and 0xffff
      // Each slot is decoded once and then served from decryptedStrings.
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        val offset = when (chars[0].code and 0xff) {
          0 -> 226; 1 -> 103; 2 -> 106; 3 -> 88; 4 -> 213; 5 -> 145; 6 -> 42; 7 -> 73
          8 -> 222; 9 -> 36; 10 -> 160; 11 -> 3; 12 -> 102; 13 -> 77; 14 -> 98; 15 -> 218
          16 -> 179; 17 -> 2; 18 -> 227; 19 -> 100; 20 -> 81; 21 -> 34; 22 -> 239; 23 -> 93
          24 -> 123; 25 -> 31; 26 -> 212; 27 -> 29; 28 -> 135; 29 -> 22; 30 -> 187; 31 -> 6
          32 -> 185; 33 -> 209; 34 -> 240; 35 -> 136; 36 -> 252; 37 -> 235; 38 -> 244; 39 -> 180
          40 -> 51; 41 -> 238; 42 -> 194; 43 -> 111; 44 -> 71; 45 -> 201; 46 -> 35; 47 -> 221
          48 -> 147; 49 -> 23; 50 -> 228; 51 -> 55; 52 -> 208; 53 -> 44; 54 -> 37; 55 -> 140
          56 -> 229; 57 -> 182; 58 -> 89; 59 -> 13; 60 -> 32; 61 -> 59; 62 -> 171; 63 -> 46
          64 -> 165; 65 -> 178; 66 -> 144; 67 -> 193; 68 -> 246; 69 -> 67; 70 -> 211; 71 -> 156
          72 -> 105; 73 -> 94; 74 -> 40; 75 -> 129; 76 -> 205; 77 -> 254; 78 -> 243; 79 -> 76
          80 -> 161; 81 -> 58; 82 -> 188; 83 -> 126; 84 -> 137; 85 -> 167; 86 -> 206; 87 -> 242
          88 -> 219; 89 -> 214; 90 -> 65; 91 -> 202; 92 -> 248; 93 -> 230; 94 -> 130; 95 -> 20
          96 -> 54; 97 -> 48; 98 -> 27; 99 -> 108; 100 -> 82; 101 -> 25; 102 -> 24; 103 -> 119
          104 -> 249; 105 -> 66; 106 -> 1; 107 -> 56; 108 -> 90; 109 -> 0; 110 -> 172; 111 -> 118
          112 -> 52; 113 -> 19; 114 -> 139; 115 -> 121; 116 -> 57; 117 -> 96; 118 -> 190; 119 -> 197
          120 -> 216; 121 -> 204; 122 -> 210; 123 -> 125; 124 -> 68; 125 -> 9; 126 -> 43; 127 -> 14
          128 -> 164; 129 -> 4; 130 -> 152; 131 -> 110; 132 -> 72; 133 -> 155; 134 -> 8; 135 -> 5
          136 -> 45; 137 -> 122; 138 -> 69; 139 -> 97; 140 -> 116; 141 -> 50; 142 -> 158; 143 -> 199
          144 -> 168; 145 -> 17; 146 -> 109; 147 -> 224; 148 -> 138; 149 -> 163; 150 -> 26; 151 -> 195
          152 -> 149; 153 -> 86; 154 -> 215; 155 -> 61; 156 -> 99; 157 -> 169; 158 -> 11; 159 -> 142
          160 -> 101; 161 -> 151; 162 -> 15; 163 -> 95; 164 -> 153; 165 -> 189; 166 -> 83; 167 -> 12
          168 -> 236; 169 -> 157; 170 -> 47; 171 -> 233; 172 -> 64; 173 -> 247; 174 -> 127; 175 -> 174
          176 -> 146; 177 -> 217; 178 -> 62; 179 -> 223; 180 -> 133; 181 -> 10; 182 -> 38; 183 -> 175
          184 -> 78; 185 -> 112; 186 -> 7; 187 -> 80; 188 -> 134; 189 -> 39; 190 -> 74; 191 -> 166
          192 -> 184; 193 -> 63; 194 -> 203; 195 -> 181; 196 -> 128; 197 -> 250; 198 -> 251; 199 -> 253
          200 -> 150; 201 -> 170; 202 -> 225; 203 -> 173; 204 -> 245; 205 -> 183; 206 -> 162; 207 -> 92
          208 -> 70; 209 -> 241; 210 -> 141; 211 -> 186; 212 -> 115; 213 -> 60; 214 -> 124; 215 -> 104
          216 -> 84; 217 -> 148; 218 -> 21; 219 -> 16; 220 -> 120; 221 -> 191; 222 -> 232; 223 -> 117
          224 -> 79; 225 -> 192; 226 -> 237; 227 -> 220; 228 -> 107; 229 -> 75; 230 -> 200; 231 -> 41
          232 -> 49; 233 -> 33; 234 -> 28; 235 -> 85; 236 -> 91; 237 -> 198; 238 -> 196; 239 -> 87
          240 -> 159; 241 -> 114; 242 -> 30; 243 -> 177; 244 -> 176; 245 -> 207; 246 -> 255; 247 -> 154
          248 -> 143; 249 -> 53; 250 -> 131; 251 -> 231; 252 -> 234; 253 -> 113; 254 -> 132
          else -> 18
        }
        // The low byte of encodedKey xor seed gives the key for even positions and the next byte
        // gives the key for odd positions. Each key has the table offset subtracted and wraps into
        // 0..255, so a low byte of 10 with an offset of 30 becomes 236.
        val keyBits = encodedKey xor seed
        var evenKey = (keyBits and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((keyBits and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            // The key is rotated right by three within 8 bits and then mixed with the decoded
            // character, so each character depends on the ones before it at the same parity. For
            // example, a key of 1 rotates to 32 before the XOR.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}
