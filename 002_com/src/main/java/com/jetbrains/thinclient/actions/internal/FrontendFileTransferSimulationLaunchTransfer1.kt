/*
 * Runs one simulated file transfer in either direction, showing each step under an IDE
 * background-progress title. In the front-to-back case it creates a file of the given size, sends
 * it asynchronously, tells the simulation API the transfer started, waits for it, and always
 * deletes the file afterwards. In the other case it creates a file from the name and size,
 * receives a file through the transmission service, and deletes it if one came back. The progress
 * titles come from bundle keys that the companion unpacks once and then decodes and caches on
 * first use.
 */
package com.jetbrains.thinclient.actions.internal

import com.intellij.openapi.project.Project
import com.intellij.platform.ide.progress.withBackgroundProgress
import com.jetbrains.rd.ide.model.FileTransmissionRequest
import com.jetbrains.rd.platform.codeWithMe.demo.FileTransferSimulationApi
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.diagnostics.ThinClientFileTransmission

/**
 * The front2Back flag picks which of the two transfer flows run() follows; the other fields are
 * passed straight through to the helper calls.
 */
internal class FrontendFileTransferSimulationLaunchTransfer1 (
  private val front2Back: Boolean,
  private val project: Project,
  private val fileTransmissionService: ThinClientFileTransmission,
  private val request: FileTransmissionRequest,
  private val fileName: String,
  private val fileSize: Long) {
  
  companion object {
    /**
     * Filled once by the companion init with the still-encoded strings; decodeString reads it by
     * slot.
     */
    private val encodedStrings: Array<String?>
    /**
     * Per-slot cache of decoded strings, all null until decodeString fills a slot the first time
     * it is asked for.
     */
    private val decodedStrings: Array<String?>

    // Per-string offsets, selected by the first char of an encoded string
    private val decodeKeys = intArrayOf(
    117,
    191,
    41,
    238,
    215,
    114,
    84,
    80,
    49,
    69,
    42,
    55,
    77,
    27,
    224,
    11,
    21,
    159,
    25,
    231,
    192,
    180,
    149,
    62,
    140,
    56,
    32,
    205,
    190,
    239,
    233,
    88,
    73,
    121,
    185,
    86,
    172,
    179,
    187,
    162,
    103,
    74,
    3,
    46,
    4,
    59,
    116,
    222,
    181,
    197,
    6,
    174,
    145,
    207,
    97,
    19,
    175,
    253,
    209,
    122,
    211,
    248,
    146,
    64,
    142,
    115,
    183,
    12,
    189,
    206,
    89,
    100,
    201,
    243,
    220,
    2,
    66,
    144,
    200,
    43,
    182,
    234,
    237,
    184,
    147,
    155,
    63,
    33,
    24,
    45,
    139,
    230,
    70,
    124,
    251,
    170,
    160,
    44,
    0,
    236,
    228,
    75,
    244,
    249,
    210,
    10,
    16,
    119,
    153,
    154,
    247,
    35,
    241,
    240,
    156,
    37,
    136,
    151,
    188,
    138,
    212,
    221,
    39,
    54,
    30,
    18,
    226,
    126,
    65,
    94,
    99,
    104,
    196,
    199,
    8,
    68,
    168,
    57,
    132,
    81,
    38,
    252,
    98,
    163,
    164,
    176,
    255,
    198,
    216,
    7,
    47,
    92,
    219,
    166,
    108,
    102,
    186,
    128,
    93,
    40,
    171,
    157,
    125,
    150,
    17,
    96,
    23,
    225,
    29,
    250,
    90,
    246,
    91,
    135,
    31,
    105,
    167,
    110,
    148,
    227,
    208,
    113,
    177,
    232,
    118,
    165,
    76,
    131,
    173,
    152,
    169,
    13,
    254,
    58,
    79,
    109,
    22,
    178,
    223,
    60,
    112,
    195,
    71,
    217,
    133,
    106,
    67,
    127,
    95,
    203,
    245,
    229,
    28,
    129,
    50,
    15,
    72,
    143,
    123,
    158,
    61,
    82,
    26,
    202,
    85,
    214,
    137,
    5,
    141,
    242,
    48,
    134,
    1,
    101,
    111,
    9,
    34,
    161,
    78,
    107,
    235,
    130,
    204,
    51,
    193,
    120,
    20,
    52,
    213,
    218,
    36,
    194,
    83,
    53,
    87
    )

    /**
     * Only index % 7 is passed in, so k is 0 to 6. Both 5 and 6 give 112; for example index 9
     * gives 9 % 7 = 2, so key 117.
     */
    private fun keyOf(k: Int) = when(k) {
      0-> 122
      1-> 57
      2-> 117
      3-> 96
      4-> 79
      5-> 112
      else -> 112
    }

    // Unpacks the length-prefixed chunks of both packed blocks into the encoded string table
    init {
      val strings = arrayOfNulls<String>(7)
      var count = 0
      var data = ""
      var dataLength = data.length
      // The first chunk length is taken from a character code, 32 here. Each later length is read
      // from the data at the position just before its chunk.
      var chunkLength = ' '.code
      var position = -1
      var mask = 59
      var secondBlock = false
      while (true) {
        // Steps past the length character; at the start of a block this moves position from -1 to
        // 0.
        position++
        val chars = data.substring(position, position + chunkLength).toCharArray()
        var index = 0
        do {
          // Each char is XORed with the block mask combined with a key that repeats every seven
          // characters.
          chars[index] = (chars[index].code xor (mask xor keyOf(index % 7))).toChar()
          index++
        } while (index < chars.size)
        // Both blocks write into the same seven-slot array through one running count.
        strings[count++] = String(chars).intern()
        position += chunkLength
        if (position < dataLength) {
          chunkLength = data[position].code
          continue
        }
        // After the first block is used up, the second block is loaded with its own first length
        // (35) and mask (112). The loop ends when the second block runs out.
        if (secondBlock) break
        data = ""
        dataLength = data.length
        chunkLength = '#'.code
        position = -1
        mask = 112
        secondBlock = true
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(7)
    }

    private fun decodeString(id: Int, seed: Int, key: Int): String {
      // Only the low 16 bits of the XOR are kept, so several id and key pairs can map to the same
      // slot. The two cleanup calls in run() pass the same arguments and so share one cached
      // string.
      val slot = ((id xor key xor 0xffffb435.toInt()) and 0xffff)
      if (decodedStrings[slot] == null) {
        val encoded = encodedStrings[slot]!!
        val cs = encoded.toCharArray()
        // The low byte of the first encoded char chooses the offset. A selector of 255 uses the
        // fixed 14 instead of the table.
        val selector = ((cs[0]).code) and 255
        val offset = if ( selector < 255 ) decodeKeys [selector] else 14
        // Wraps into 0..255. For example, a low byte of 10 and an offset of 20 give -10 + 256 =
        // 246.
        var evenMask = ((seed xor key) and 255) - offset
        if (evenMask < 0) {
          evenMask += 256
        }
        // The odd-position mask is built the same way from the second byte of seed xor key.
        var oddMask = (((seed xor key) and 0xffff) ushr 8) - offset
        if (oddMask < 0 ) {
          oddMask += 256
        }
        for (index in cs.indices) {
          if (index % 2 == 0) {
            cs[index] = ((cs[index]).code xor evenMask).toChar()
            // Infix operators apply left to right here: rotate the 8-bit mask right by 3, XOR it
            // with the decoded char, then keep 8 bits. Each mask therefore depends on the chars
            // already decoded at its parity.
            evenMask = ((evenMask ushr 3) or (evenMask shl 5)) xor (cs[index]).code and 255
          } else {
            cs[index] = ((cs[index]).code xor oddMask).toChar()
            oddMask = ((oddMask ushr 3) or (oddMask shl 5)) xor (cs[index]).code and 255
          }
        }
        decodedStrings[slot] = String(cs).intern()
      }
      return decodedStrings[slot]!!
    }
  }

  /**
   * The Long key is cut to its low 32 bits before each decode call.
   */
  suspend fun run() {
    val key = 13985402498795L
    if (front2Back) {
      // The boolean passed to withBackgroundProgress sets cancellability. Only the two waiting
      // steps can be cancelled.
      val file = withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decodeString(-988996898, 989001494, key.toInt())), false) {
        createFile(fileSize)
      }
      try {
        val future = fileTransmissionService.sendFileAsync(file, request)
        // Runs after sendFileAsync returns and before the wait, so the simulation is told about
        // the transfer while it is still in flight.
        FileTransferSimulationApi.getInstance().launchTransfer(true, fileName, fileSize)
        withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decodeString(-988996897, 988999886, key.toInt())), true) {
          awaitFuture(future)
        }
      }
      catch (e: Throwable) {
        // Any failure, cancellation included, deletes the file first and then rethrows, so nothing
        // after the catch runs.
        withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decodeString(-988996899, 989002449, key.toInt())), false) {
          cleanupFile(file)
        }
        throw e
      }
      // On success the file is deleted under its own progress title.
      withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decodeString(-988996900, -988971156, key.toInt())), false) {
        cleanupFile(file)
      }
    }
    else {
      withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decodeString(-988996902, -988983894, key.toInt())), false) {
        createFileFromName(fileName, fileSize)
      }
      // A null result from sendFile ends run() early and skips the cleanup step.
      val file = withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decodeString(-988996901, 988993315, key.toInt())), true) {
        sendFile(fileTransmissionService, request)
      } ?: return
      withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decodeString(-988996899, 989002449, key.toInt())), false) {
        cleanupFile(file)
      }
    }
  }

}
