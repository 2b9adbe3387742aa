/*
 * Retries connecting to whatever target the connection state flow currently holds, until an
 * attempt succeeds, the scope is cancelled, or a non-retryable failure occurs on an unchanged
 * target. Each attempt gets its own nested lifetime from the manager's reconnect lifetimes, and
 * that lifetime is terminated when the attempt fails. A progress watcher coroutine runs beside the
 * loop and is cancelled after success. Log texts come from an encoded table in the companion
 * object, decoded on first use by decode and then cached.
 */
package com.jetbrains.thinclient.connect

import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector
import com.jetbrains.thinclient.connect.failure.FatalConnectionException
import com.jetbrains.thinclient.connect.retry.RetryDelays
import com.jetbrains.thinclient.connect.state.ConnectionServices
import java.util.concurrent.CancellationException
import kotlin.time.TimeSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Runs the reconnect loop: repeats connection attempts to the current target until one succeeds.
 * Retryable failures wait for the next retry delay; non-retryable ones stop the loop unless the
 * target changed in the meantime.
 */
internal class ReconnectLoop(
  private val connection: StateFlow<ConnectionTarget>,
  private val manager: ClientConnectionManager,
) {
  /**
   * Holds the message table shared by all instances; it is filled once, in the init block, before
   * decode can be called.
   */
  companion object {
    /**
     * Only the low 32 bits of the literal are kept; every decode call in run passes this value as
     * its key.
     */
    private val KEY = 107504253306085L.toInt()

    // Per-position masks of the message table below.
    private val CHUNK_MASKS = intArrayOf(49, 70, 91, 10, 64, 123, 15)

    // Start values for decoding a message, picked by its first character.
    private val SEEDS = intArrayOf(
      138, 16, 54, 93, 241, 234, 49, 209, 238, 225,
      140, 189, 18, 232, 254, 94, 204, 201, 187, 184,
      235, 226, 212, 223, 87, 247, 125, 195, 57, 173,
      73, 134, 41, 104, 112, 171, 249, 35, 132, 13,
      66, 15, 105, 163, 97, 143, 55, 148, 213, 242,
      37, 78, 168, 183, 175, 154, 231, 198, 12, 67,
      108, 229, 1, 255, 38, 239, 69, 86, 8, 9,
      46, 190, 186, 244, 107, 114, 0, 90, 137, 230,
      26, 101, 32, 250, 80, 31, 58, 115, 211, 157,
      197, 85, 158, 194, 149, 50, 98, 29, 166, 64,
      141, 185, 207, 6, 122, 218, 210, 245, 83, 177,
      164, 199, 119, 150, 160, 180, 233, 156, 219, 169,
      92, 193, 202, 4, 70, 39, 240, 172, 253, 214,
      182, 145, 162, 153, 128, 23, 251, 91, 63, 34,
      24, 237, 48, 170, 11, 30, 5, 178, 100, 19,
      161, 51, 84, 111, 95, 139, 44, 60, 217, 144,
      123, 151, 116, 192, 216, 118, 7, 10, 103, 174,
      79, 252, 25, 155, 21, 176, 88, 206, 120, 127,
      3, 81, 220, 179, 36, 131, 227, 99, 167, 222,
      117, 165, 110, 246, 89, 159, 75, 208, 42, 133,
      243, 17, 152, 136, 27, 68, 181, 71, 215, 142,
      65, 40, 248, 228, 205, 47, 62, 191, 236, 59,
      56, 22, 61, 14, 188, 82, 109, 126, 200, 196,
      77, 130, 203, 106, 76, 147, 129, 28, 146, 121,
      113, 2, 52, 33, 45, 224, 221, 124, 72, 43,
      74, 135, 96, 20, 102, 53,
    )

    // Encoded message table and the cache of already decoded messages.
    private val ENCODED: Array<String?>
    private val DECODED: Array<String?>

    /**
     * Reads each blob as a run of chunks: the character before a chunk gives its length, and each
     * chunk becomes one table entry.
     */
    init {
      // The table is stored as length-prefixed chunks in two blobs, each with its own salt.
      val table = arrayOfNulls<String>(14)
      var count = 0
      var blob = ""
      var length = blob.length
      var chunk = '+'.code
      var pos = -1
      var salt = 23
      var lastBlob = false
      while (true) {
        pos++
        val chars = blob.substring(pos, pos + chunk).toCharArray()
        var n = 0
        do {
          // Each character is XORed with the blob's salt combined with a mask chosen by its
          // position modulo 7.
          chars[n] = (chars[n].code xor (salt xor CHUNK_MASKS[n % 7])).toChar()
          n++
        } while (n < chars.size)
        table[count++] = String(chars).intern()
        pos += chunk
        // The character just past a chunk is the next chunk's length; running off the end of a
        // blob ends that blob.
        if (pos < length) {
          chunk = blob[pos].code
          continue
        }
        // After the first blob, the loop switches once to the second blob with a new salt and a
        // fixed first chunk length, and stops after that one.
        if (lastBlob) break
        blob = ""
        length = blob.length
        chunk = 3
        pos = -1
        salt = 16
        lastBlob = true
      }
      ENCODED = table
      DECODED = arrayOfNulls(14)
    }

    /**
     * Maps the selector to a table slot, then undoes a rolling two-key XOR whose keys come from
     * seedKey, key and a seed chosen by the entry's first character.
     */
    private fun decode(selector: Int, seedKey: Int, key: Int): String {
      // The masked result must fall within 0..13, or the cache and table lookups throw.
      val index = (selector xor key xor 0xffff87db.toInt()) and 0xffff
      // A slot that has already been decoded returns its cached string without touching the
      // encoded copy.
      DECODED[index]?.let { return it }
      val chars = ENCODED[index]!!.toCharArray()
      val seed = SEEDS[chars[0].code and 0xff]
      val mixed = seedKey xor key
      // The subtraction wraps into 0..255, for example a low byte of 10 with seed 138 gives -128 +
      // 256 = 128.
      var even = (mixed and 0xff) - seed
      if (even < 0) even += 256
      var odd = ((mixed and 0xffff) ushr 8) - seed
      if (odd < 0) odd += 256
      for (n in chars.indices) {
        if (n % 2 == 0) {
          chars[n] = (chars[n].code xor even).toChar()
          // Even and odd positions each keep their own key; after each character, that key is
          // rotated right by 3 within 8 bits (0x01 becomes 0x20) and mixed with the decoded
          // character.
          even = (((even ushr 3) or (even shl 5)) xor chars[n].code) and 0xff
        } else {
          chars[n] = (chars[n].code xor odd).toChar()
          odd = (((odd ushr 3) or (odd shl 5)) xor chars[n].code) and 0xff
        }
      }
      val text = String(chars).intern()
      DECODED[index] = text
      return text
    }
  }

  /**
   * Returns normally only after a successful attempt; cancellation and non-retryable failures on
   * an unchanged target leave as exceptions.
   */
  suspend fun run(outerScope: CoroutineScope) {
    val initial = connection.value
    manager.log(
      ClientConnectionManager.logger,
      decode(-1221917890, -1221891457, KEY) + initial.uri(),
    )
    // The watcher is launched in the outer scope rather than as a child of this call, so it must
    // be cancelled explicitly below.
    val watcher = outerScope.launch(Dispatchers.Default) {
      ReconnectProgressWatcher(initial, outerScope).run(this)
    }
    val attempts = manager.reconnectLifetimes.next()
    var current = connection.value
    val startMark = TimeSource.Monotonic.markNow()

    while (true) {
      // Checked before each attempt so that a cancelled scope stops the loop even if the last
      // failure was retried without delay.
      outerScope.ensureActive()
      current = connection.value
      ConnectionServices.connectionState.update(ConnectionStateKind.Connecting)
      // A fresh nested lifetime per attempt lets a failed attempt's resources be released without
      // ending later attempts.
      val attemptLifetime = attempts.createNested()
      try {
        manager.attemptConnection(attemptLifetime.lifetime, current)
        break
      } catch (e: CancellationException) {
        attemptLifetime.terminate()
        throw e
      } catch (e: Throwable) {
        attemptLifetime.terminate()
        CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onReconnectionFailed(
          manager.session.details.kind,
          true,
          manager.session.details.kind,
          manager.session.pingStats.pingDirect.value,
          manager.session.pingStats.pingUiThread.value,
        )

        // Retryable failure: wait for the next delay and try again.
        if (e !is com.intellij.platform.split.connection.v.Y.G && e !is FatalConnectionException) {
          // delay suspends and can be cancelled; a cancellation thrown from it leaves the catch
          // block and ends run.
          val retryDelay = RetryDelays.instance.schedule().next()
          manager.log(
            ClientConnectionManager.logger,
            decode(-1221917898, 1221898285, KEY) + e.message + decode(-1221917897, -1221892473, KEY) + retryDelay,
            e,
          )
          delay(retryDelay)
          continue
        }

        // The target changed while the attempt was failing: retry with the new one.
        val latestUri = connection.value.uri()
        // Even a non-retryable failure is ignored if the flow now points at a different URI, and
        // the new target is tried at once without waiting.
        if (current.uri() != latestUri) {
          manager.log(
            ClientConnectionManager.logger,
            decode(-1221917889, 1221918561, KEY) + latestUri + decode(-1221917892, 1221894851, KEY) +
              current.uri() + decode(-1221917891, 1221915311, KEY),
          )
          continue
        }

        if (e is com.intellij.platform.split.connection.v.Y.G) {
          manager.log(
            ClientConnectionManager.logger,
            decode(-1221917894, 1221912350, KEY) + e.message + decode(-1221917893, -1221916475, KEY),
            e,
          )
        } else {
          manager.log(
            ClientConnectionManager.logger,
            decode(-1221917896, 1221892590, KEY) + (e as com.intellij.platform.split.connection.v.Y.v).message +
              decode(-1221917895, -1221897443, KEY),
            e,
          )
        }
        // Rethrowing ends the loop; the watcher is not cancelled on this path.
        throw e
      }
    }

    // Measured from before the first attempt, so the figure includes every failed attempt and
    // retry wait.
    val elapsed = startMark.elapsedNow()
    watcher.cancel()
    // A cancellation that arrives right after success stops here, before the reconnect is reported
    // to the manager.
    outerScope.ensureActive()
    manager.onReconnected(elapsed)
    manager.log(
      ClientConnectionManager.logger,
      decode(-1221917900, -1221888267, KEY) + current.uri() + decode(-1221917899, -1221903073, KEY) +
        elapsed.inWholeMilliseconds + decode(-1221917902, -1221902572, KEY),
    )
  }
}
