/*
 * Keeps a TURN allocation and its channel bindings alive with a suspend loop that wakes every
 * refreshDelay, fetches the client's active allocation, and refreshes the allocation and any
 * channel that needs it. invoke sets the client's keep-alive flag, then loops until the given
 * lifetime ends or the coroutine is cancelled. Log texts come from KeepAliveStrings, which unpacks
 * its chunk constants into a table when first loaded and decodes each entry on demand, caching it
 * by index.
 */
package com.intellij.platform.split.connection.network.turn

import com.intellij.openapi.diagnostic.debug
import com.intellij.platform.split.connection.network.turn.data.AllocationInfo
import com.intellij.platform.split.connection.network.turn.data.ChannelInfo
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.lifetime.isNotAlive
import java.util.concurrent.CancellationException
import kotlin.time.Duration
import kotlinx.coroutines.delay
import org.ice4j.Transport
import org.ice4j.TransportAddress

private class TurnClientKeepAlive(
  private val turnClient: TurnClient,
  val lifetime: Lifetime,
  val refreshDelay: Duration,
) {
  companion object {
    val logger = TurnClient.logger
  }

  suspend operator fun invoke() {
    turnClient.isKeepAliveThreadRunning.set(true)
    logger.info(KeepAliveStrings.get(2050983360 - 10275, -2050983360 - -7469))
    try {
      while (true) {
        // The lifetime is checked only here, before the wait, so a lifetime that ends during the
        // delay still allows one more allocation check before the loop exits.
        if (!lifetime.isAlive) {
          logger.info(KeepAliveStrings.get(2050983360 - 10284, -2050983360 - -25776))
          break
        }
        // The wait comes before the first check, so the first refresh happens one refreshDelay
        // after start; cancellation during the wait throws CancellationException, which the outer
        // catch handles.
        delay(refreshDelay)
        // With no usable allocation, the loop goes back to the lifetime check and waits again.
        val allocation = activeAllocationOrNull() ?: continue
        // A failed check is logged and the loop goes on, so one bad refresh does not end
        // keep-alive; TurnError and other throwables only get different messages.
        try {
          checkAllocation(allocation)
        }
        catch (e: TurnError) {
          logger.error(KeepAliveStrings.get(2050983360 - 10278, 2050983360 - 13979) + e.message, e)
        }
        catch (e: Throwable) {
          logger.error(KeepAliveStrings.get(2050983360 - 10283, 2050983360 - 24427) + e.message, e)
        }
      }
    }
    catch (e: InterruptedException) {
      logger.info(KeepAliveStrings.get(2050983360 - 10281, -2050983360 - -32857))
    }
    catch (e: CancellationException) {
      logger.info(KeepAliveStrings.get(2050983360 - 10282, 2050983360 - 26183))
    }
    catch (@Suppress("RedundantCatchClause") e: Throwable) {
      logger.error(KeepAliveStrings.get(2050983360 - 10287, -2050983360 - -9263) + e.message, e)
    }
  }

  // Returns the active allocation if it still needs to be kept alive; errors here stop the loop
  private fun activeAllocationOrNull(): AllocationInfo? {
    logger.debug { KeepAliveStrings.get(2050983360 - 10276, -2050983360 - -1754) }
    val allocation = turnClient.getActiveAllocationOrNull()
    logger.debug { KeepAliveStrings.get(2050983360 - 10273, 2050983360 - 25525) + allocation?.relayedAddress }
    if (allocation == null) {
      logger.info(KeepAliveStrings.get(2050983360 - 10274, -2050983360 - -3981))
      return null
    }

    // An allocation whose own lifetime has ended is skipped like a missing one and looked up again
    // after the next delay.
    if (allocation.lifetime.isNotAlive) {
      logger.info(KeepAliveStrings.get(2050983360 - 10279, 2050983360 - 3242))
      return null
    }

    return allocation
  }

  private suspend fun checkAllocation(allocation: AllocationInfo) {
    // Channels are still checked when the allocation itself needed no refresh.
    if (allocation.isRefreshRequired) {
      turnClient.refreshAllocation()
    }

    logger.debug { KeepAliveStrings.get(2050983360 - 10280, -2050983360 - -25223) }

    // Channel state is read from the socket's channel map, not from the allocation.
    val channelsAssignments: Collection<ChannelInfo> = turnClient.socket.peersByChannel.values

    for (channel in channelsAssignments) {
      if (channel.isRefreshRequired) {
        val channelNumber = channel.channelNumber
        // Each channel that needs it is rebound to the same channel number and peer, with the peer
        // given as a UDP transport address.
        val peerAddress: TransportAddress = TransportAddress(channel.peerAddress, Transport.UDP)
        turnClient.channelBind(channelNumber, peerAddress)
      }
    }
  }
}

/** Holds the log messages of the keep-alive loop in encoded form and decodes them on first use. */
private object KeepAliveStrings {
  private const val FIRST_CHUNKS = ""
  private const val SECOND_CHUNKS = ""
  private val KEY = 105787095454305L.toInt()
  private val CHUNK_KEYS = intArrayOf(4, 36, 65, 70, 95, 29, 22)
  private val SEEDS = intArrayOf(
    41, 249, 104, 119, 179, 110, 137, 30, 53, 197,
    185, 248, 167, 42, 10, 114, 99, 174, 221, 69,
    88, 175, 183, 64, 13, 106, 245, 16, 202, 237,
    217, 238, 63, 102, 161, 181, 229, 230, 9, 125,
    241, 11, 173, 78, 154, 147, 1, 68, 225, 164,
    27, 254, 211, 97, 3, 180, 213, 45, 226, 196,
    201, 153, 159, 152, 36, 6, 232, 101, 79, 207,
    252, 95, 108, 46, 50, 200, 156, 35, 121, 49,
    222, 66, 89, 57, 212, 139, 220, 187, 48, 142,
    90, 7, 40, 184, 191, 126, 109, 92, 129, 208,
    231, 19, 18, 93, 172, 34, 149, 60, 158, 148,
    72, 136, 140, 133, 65, 135, 39, 215, 246, 195,
    138, 176, 75, 28, 5, 37, 84, 54, 233, 194,
    32, 218, 21, 59, 198, 239, 193, 73, 190, 103,
    26, 98, 146, 186, 163, 70, 31, 251, 240, 223,
    166, 47, 227, 83, 169, 128, 123, 12, 178, 58,
    244, 61, 205, 87, 143, 134, 131, 2, 243, 29,
    141, 203, 145, 44, 100, 122, 242, 157, 14, 150,
    107, 162, 82, 105, 74, 22, 210, 206, 51, 124,
    113, 127, 15, 247, 209, 182, 76, 234, 8, 23,
    85, 0, 118, 253, 43, 171, 94, 214, 236, 86,
    165, 24, 255, 199, 219, 4, 96, 111, 132, 52,
    204, 188, 120, 33, 116, 144, 177, 67, 20, 25,
    155, 115, 117, 224, 55, 192, 62, 130, 216, 80,
    38, 71, 81, 170, 17, 112, 235, 77, 250, 168,
    228, 151, 56, 91, 160, 189,
  )
  /**
   * Both tables have one slot per message; unpack fills encoded, and get fills decoded lazily.
   */
  private val encoded = arrayOfNulls<String>(14)
  private val decoded = arrayOfNulls<String>(14)

  init {
    // The second unpack starts at the count returned by the first, so both constants fill one
    // contiguous table.
    val count = unpack(FIRST_CHUNKS, '8'.code, 124, 0)
    unpack(SECOND_CHUNKS, '='.code, 79, count)
  }

  /**
   * The first chunk's length is passed in; after that, each chunk is preceded by one char holding
   * its length. Every char is XORed with mask combined with a key that cycles through the seven
   * CHUNK_KEYS.
   */
  private fun unpack(chunks: String, firstLength: Int, mask: Int, start: Int): Int {
    var count = start
    var length = firstLength
    var position = 0
    while (true) {
      val chars = chunks.substring(position, position + length).toCharArray()
      for (j in chars.indices) {
        chars[j] = (chars[j].code xor (mask xor CHUNK_KEYS[j % 7])).toChar()
      }
      encoded[count++] = String(chars).intern()
      position += length
      if (position >= chunks.length) return count
      length = chunks[position].code
      position++
    }
  }

  fun get(first: Int, second: Int): String {
    // The slot index comes from the first argument mixed with KEY and a constant, then cut to 16
    // bits.
    val index = (first xor KEY xor 0x4ffc) and 0xffff
    decoded[index]?.let { return it }
    val chars = encoded[index]!!.toCharArray()
    // The seed is chosen by the low byte of the still-encoded first char.
    val seed = SEEDS[chars[0].code and 0xff]
    // Two 8-bit starting keys come from the low and high bytes of the mixed second argument, minus
    // the seed, wrapped back into 0..255.
    val mixed = second xor KEY
    var even = (mixed and 0xff) - seed
    if (even < 0) even += 256
    var odd = ((mixed and 0xffff) ushr 8) - seed
    if (odd < 0) odd += 256
    // Even and odd positions keep separate keys, each rotated right by 3 bits within a byte and
    // mixed with the char just decoded, so every char depends on the previous one of the same
    // parity.
    for (j in chars.indices) {
      if (j % 2 == 0) {
        chars[j] = (chars[j].code xor even).toChar()
        even = (((even ushr 3) or (even shl 5)) xor chars[j].code) and 0xff
      }
      else {
        chars[j] = (chars[j].code xor odd).toChar()
        odd = (((odd ushr 3) or (odd shl 5)) xor chars[j].code) and 0xff
      }
    }
    // Storing the result lets later calls for the same index return at the cache check.
    return String(chars).intern().also { decoded[index] = it }
  }
}
