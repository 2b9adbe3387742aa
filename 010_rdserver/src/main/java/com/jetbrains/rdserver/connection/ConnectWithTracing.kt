/*
 * Runs one traced connection attempt. It records a zero-length marker span, then opens a main span
 * and, while that span is current, starts a connection under a lifetime nested in rootLifetime,
 * with a time limit. A connection that arrives is handed to the handler with the EDT scheduler. A
 * timeout only logs a warning naming the transport and label. Span names and log text come from
 * the companion's string table, which decryptString unmasks on first use and caches.
 */
package com.jetbrains.rdserver.connection

import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import com.intellij.platform.split.connection.TransportType
import com.intellij.platform.split.connection.Y.Y.h.J
import com.intellij.platform.split.connection.v.v.v.h
import com.intellij.remoteDev.tracing.RDCT
import com.jetbrains.rd.platform.protocol.EdtScheduler
import com.jetbrains.rd.util.lifetime.Lifetime

import io.opentelemetry.api.trace.StatusCode

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeoutOrNull

internal class ConnectWithTracing(
  private val rootLifetime: Lifetime,
  private val transport: TransportType,
  private val label: String,
  private val handler: ConfirmationHandler,
  private val isSecure: Boolean,
  private val options: J,
) {
  suspend operator fun invoke(scope: CoroutineScope) {
    // Long.toInt keeps only the low 32 bits. The same key goes to every decryptString call below.
    val stringKey = 81226463848155L.toInt()
    val tracer = TelemetryManager.getTracer(RDCT)
    val spanName = decryptString(42335610 + 17870, -42335610 - 31968, stringKey)
    // Started and ended at once, so this span has no duration. Its name is spanName plus a suffix.
    tracer.spanBuilder(spanName + decryptString(42335610 + 17871, 42335610 + 25332, stringKey)).startSpan().end()
    val span = tracer.spanBuilder(spanName).startSpan()

    try {
      // The scope is closed when use exits, so the span is no longer current when finally ends it.
      span.makeCurrent().use {
        val connectionLifetimeDefinition = rootLifetime.createNested()

        // Yields null if the limit returned by h.h().v() passes first. The lambda is then
        // cancelled and the warning branch runs.
        val connection = withTimeoutOrNull(h.h().v()) {
          ConnectionStartLambda(options, connectionLifetimeDefinition).invoke()
        }

        if (connection == null) {
          ConnectionLog.log().warn(decryptString(42335610 + 17874, 42335610 + 11367, stringKey) + transport +
                                   decryptString(42335610 + 17875, 42335610 + 12502, stringKey) + label +
                                   decryptString(42335610 + 17876, 42335610 + 21437, stringKey))
        }
        else {
          // The handler receives rootLifetime, not the nested definition created above.
          handler.handleConnection(rootLifetime, connection, EdtScheduler, isSecure)
        }
      }
    }
    catch (e: CancellationException) {
      // Cancellation is rethrown before the Throwable branch, so it never marks the span as an
      // error.
      throw e
    }
    catch (t: Throwable) {
      // Any other failure sets ERROR status, propagates unchanged, and the span is still ended in
      // finally.
      span.setStatus(StatusCode.ERROR)
      throw t
    }
    finally {
      span.end()
    }
  }

  // Encrypted string table and its decoder
  private companion object {
    private val XOR_KEYS = intArrayOf(113, 119, 95, 21, 112, 71, 45)

    private val SHIFTS = intArrayOf(
      116, 210, 81, 187, 3, 31, 248, 119, 188, 111,
      245, 124, 146, 184, 88, 86, 104, 7, 226, 115,
      5, 56, 175, 54, 61, 216, 158, 209, 182, 254,
      176, 174, 89, 51, 78, 39, 122, 33, 71, 207,
      132, 125, 180, 91, 8, 219, 203, 171, 63, 77,
      70, 249, 149, 16, 62, 165, 106, 255, 172, 84,
      177, 170, 199, 83, 126, 93, 72, 28, 14, 73,
      108, 145, 114, 234, 55, 46, 144, 253, 94, 35,
      153, 96, 195, 117, 167, 49, 236, 206, 134, 34,
      64, 21, 150, 155, 19, 20, 231, 208, 163, 196,
      29, 42, 121, 74, 185, 242, 244, 156, 213, 141,
      90, 9, 82, 218, 239, 67, 198, 12, 179, 52,
      22, 2, 183, 76, 240, 214, 25, 230, 221, 139,
      59, 168, 99, 197, 58, 105, 48, 161, 112, 92,
      27, 130, 69, 166, 102, 128, 200, 235, 252, 79,
      45, 169, 60, 192, 220, 37, 238, 181, 24, 148,
      120, 250, 194, 110, 98, 53, 160, 10, 65, 11,
      129, 225, 201, 241, 164, 215, 173, 44, 50, 223,
      103, 138, 140, 137, 41, 189, 68, 23, 143, 100,
      80, 191, 4, 107, 228, 217, 147, 154, 237, 57,
      123, 47, 127, 233, 133, 202, 212, 32, 232, 159,
      36, 243, 17, 95, 204, 75, 15, 43, 13, 38,
      136, 251, 211, 246, 227, 101, 30, 152, 40, 178,
      186, 18, 1, 205, 109, 190, 142, 6, 85, 224,
      26, 193, 66, 113, 135, 97, 0, 157, 162, 247,
      87, 118, 131, 151, 229, 222,
    )

    /**
     * Has eight slots. unpack fills them in order from the start index it is given and returns the
     * next free index.
     */
    private val encryptedStrings = arrayOfNulls<String>(8)
    private val decryptedStrings: Array<String?>

    init {
      val count = unpack("", 33, 124, 0)
      unpack("", 20, 81, count)
      decryptedStrings = arrayOfNulls(8)
    }

    // Splits length-prefixed chunks out of the data and unmasks each one
    private fun unpack(data: String, firstLength: Int, base: Int, start: Int): Int {
      var count = start
      var length = firstLength
      var pos = -1
      while (true) {
        pos++
        val chars = data.substring(pos, pos + length).toCharArray()
        var i = 0
        do {
          // Each char is XORed with base xor XOR_KEYS[i % 7], so the seven keys repeat: position 8
          // uses XOR_KEYS[1].
          chars[i] = (chars[i].code xor (base xor XOR_KEYS[i % 7])).toChar()
          i++
        }
        while (i < chars.size)
        encryptedStrings[count++] = String(chars).intern()
        pos += length
        if (pos >= data.length) return count
        // The char just after a chunk gives the length of the next chunk.
        length = data[pos].code
      }
    }

    private fun decryptString(id: Int, mask: Int, key: Int): String {
      // The result must land in 0..7 to fit both eight-slot arrays.
      val index = (id xor key xor 0x6593) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // Masking to 0xff keeps the lookup inside SHIFTS' 256 entries.
        val shift = SHIFTS[chars[0].code and 0xff]
        val seed = mask xor key
        // The even key comes from the low byte of the seed, minus the shift, wrapped into 0..255.
        // For example, 10 - 20 gives -10, which becomes 246.
        var evenKey = (seed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((seed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // Rotates the 8-bit key right by 3, turning 1 into 32, then mixes in the decoded char.
            // Each even position therefore depends on the one before it.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // The result is cached, so each index is unmasked only once.
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }
}
