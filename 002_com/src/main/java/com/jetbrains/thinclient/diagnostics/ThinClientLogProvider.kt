/*
 * Collects the thin client's per-host log directories for the IDE log uploader and splits them
 * into those of the currently connected host and all others. getAdditionalLogFiles first works out
 * whether the IDE's own log directory is itself a host subdirectory. It then asks the host for its
 * session fingerprints over the diagnostics model and compares them with the fingerprints stored
 * in each host subdirectory's sessions file. The companion's init block fills a small string
 * table, and decodeString decodes entries on demand to supply the directory-name pattern, the
 * entry titles and the error text.
 */
package com.jetbrains.thinclient.diagnostics

import com.intellij.ide.logsUploader.LogProvider
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.codeWithMeDiagnosticsModel
import com.jetbrains.rd.platform.codeWithMe.fingerprint.Fingerprint
import com.jetbrains.rd.platform.codeWithMe.fingerprint.FingerprintJsonManager
import com.jetbrains.thinclient.connect.ThinClientSolutionHelper
import java.nio.file.Path
import kotlin.io.path.name
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.withTimeoutOrNull

class ThinClientLogProvider : LogProvider {
  companion object {
    /**
     * Upper bound in seconds, applied through Duration seconds, on waiting for the host's
     * fingerprint reply; once it passes, the host list is treated as unknown (null).
     */
    const val GET_FINGERPRINTS_TIMEOUT = 10

    // Scrambled string table, unpacked once and decoded lazily by decodeString
    private val packedStrings = arrayOfNulls<String>(5)
    /**
     * Decoded strings indexed by the same slot as packedStrings, so a repeated request returns the
     * stored string instead of decoding again.
     */
    private val decodedStrings = arrayOfNulls<String>(5)

    init {
      // The first call returns the next free slot and the second call starts from it, so the two
      // blobs fill consecutive slots without overwriting each other.
      val next = unpackStrings("", '5'.code, 104, 0)
      unpackStrings("", 5, 19, next)
    }

    // Each blob holds chunks; every chunk after the first is preceded by a char giving its length
    private fun unpackStrings(blob: String, firstLength: Int, key: Int, start: Int): Int {
      var count = start
      var length = firstLength
      var position = 0
      while (true) {
        val chars = blob.substring(position, position + length).toCharArray()
        for (i in chars.indices) {
          // Each char is XORed with the blob key combined with a mask that repeats every seven
          // positions; i restarts at zero for every chunk, so the mask cycle restarts too.
          chars[i] = (chars[i].code xor (key xor chunkMask(i))).toChar()
        }
        packedStrings[count++] = String(chars).intern()
        position += length
        // Stops once the read position reaches or passes the blob end; otherwise the char at that
        // position is read as the next chunk's length and skipped.
        if (position >= blob.length) return count
        length = blob[position].code
        position++
      }
    }

    private fun chunkMask(position: Int): Int = when (position % 7) {
      0 -> 98
      1 -> 49
      2 -> 13
      3 -> 15
      4 -> 74
      5 -> 127
      else -> 107
    }

    private fun decodeString(index: Int, seed: Int, key: Int): String {
      // The slot is the index XORed with the key and a fixed constant, cut to 16 bits; it must
      // fall inside the five-entry tables.
      val slot = (index xor key xor 0x5027) and 0xffff
      decodedStrings[slot]?.let { return it }
      val chars = packedStrings[slot]!!.toCharArray()
      // The shift comes from the low byte of the first stored char, read before the loop below
      // rewrites that char.
      val shift = keyShift(chars[0].code and 0xff)
      val mixed = seed xor key
      // The low byte and the second byte of seed xor key give two starting keys, each reduced by
      // the shift and wrapped back into 0..255; a low byte of 10 with a shift of 74 gives -64,
      // which becomes 192.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      // Even and odd positions use separate running keys; after each char the key is rotated right
      // by three bits within a byte (1 becomes 32) and XORed with the char just produced, so each
      // output char depends on the earlier ones of the same parity.
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        } else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      decodedStrings[slot] = decoded
      return decoded
    }

    /**
     * Fixed lookup from a byte value to a shift amount; 255 and any value outside 0..254 fall to
     * the else branch.
     */
    private fun keyShift(value: Int): Int = when (value) {
      0 -> 74
      1 -> 185
      2 -> 134
      3 -> 153
      4 -> 228
      5 -> 202
      6 -> 187
      7 -> 248
      8 -> 155
      9 -> 209
      10 -> 121
      11 -> 133
      12 -> 143
      13 -> 190
      14 -> 115
      15 -> 6
      16 -> 142
      17 -> 62
      18 -> 217
      19 -> 194
      20 -> 14
      21 -> 71
      22 -> 148
      23 -> 183
      24 -> 17
      25 -> 172
      26 -> 205
      27 -> 30
      28 -> 22
      29 -> 19
      30 -> 145
      31 -> 125
      32 -> 54
      33 -> 124
      34 -> 97
      35 -> 119
      36 -> 229
      37 -> 200
      38 -> 104
      39 -> 2
      40 -> 221
      41 -> 34
      42 -> 33
      43 -> 238
      44 -> 165
      45 -> 95
      46 -> 25
      47 -> 44
      48 -> 191
      49 -> 219
      50 -> 176
      51 -> 242
      52 -> 197
      53 -> 239
      54 -> 50
      55 -> 138
      56 -> 86
      57 -> 38
      58 -> 120
      59 -> 131
      60 -> 111
      61 -> 26
      62 -> 127
      63 -> 235
      64 -> 93
      65 -> 230
      66 -> 237
      67 -> 48
      68 -> 40
      69 -> 252
      70 -> 136
      71 -> 7
      72 -> 154
      73 -> 130
      74 -> 247
      75 -> 85
      76 -> 43
      77 -> 231
      78 -> 13
      79 -> 113
      80 -> 107
      81 -> 246
      82 -> 236
      83 -> 232
      84 -> 188
      85 -> 189
      86 -> 163
      87 -> 52
      88 -> 80
      89 -> 35
      90 -> 220
      91 -> 84
      92 -> 75
      93 -> 89
      94 -> 250
      95 -> 11
      96 -> 180
      97 -> 87
      98 -> 123
      99 -> 199
      100 -> 201
      101 -> 5
      102 -> 79
      103 -> 59
      104 -> 118
      105 -> 253
      106 -> 126
      107 -> 4
      108 -> 156
      109 -> 57
      110 -> 135
      111 -> 15
      112 -> 212
      113 -> 175
      114 -> 9
      115 -> 8
      116 -> 208
      117 -> 213
      118 -> 112
      119 -> 91
      120 -> 122
      121 -> 137
      122 -> 73
      123 -> 49
      124 -> 83
      125 -> 171
      126 -> 3
      127 -> 65
      128 -> 72
      129 -> 16
      130 -> 110
      131 -> 184
      132 -> 144
      133 -> 114
      134 -> 55
      135 -> 64
      136 -> 63
      137 -> 82
      138 -> 147
      139 -> 56
      140 -> 173
      141 -> 240
      142 -> 58
      143 -> 69
      144 -> 18
      145 -> 214
      146 -> 254
      147 -> 0
      148 -> 169
      149 -> 29
      150 -> 181
      151 -> 211
      152 -> 100
      153 -> 226
      154 -> 70
      155 -> 215
      156 -> 108
      157 -> 117
      158 -> 255
      159 -> 51
      160 -> 196
      161 -> 152
      162 -> 222
      163 -> 210
      164 -> 66
      165 -> 105
      166 -> 94
      167 -> 206
      168 -> 141
      169 -> 225
      170 -> 198
      171 -> 167
      172 -> 159
      173 -> 81
      174 -> 193
      175 -> 21
      176 -> 192
      177 -> 39
      178 -> 77
      179 -> 216
      180 -> 158
      181 -> 203
      182 -> 116
      183 -> 195
      184 -> 1
      185 -> 10
      186 -> 160
      187 -> 178
      188 -> 177
      189 -> 47
      190 -> 46
      191 -> 168
      192 -> 109
      193 -> 170
      194 -> 164
      195 -> 245
      196 -> 102
      197 -> 128
      198 -> 244
      199 -> 251
      200 -> 218
      201 -> 132
      202 -> 68
      203 -> 106
      204 -> 207
      205 -> 241
      206 -> 227
      207 -> 42
      208 -> 36
      209 -> 101
      210 -> 186
      211 -> 98
      212 -> 157
      213 -> 76
      214 -> 243
      215 -> 23
      216 -> 41
      217 -> 204
      218 -> 233
      219 -> 27
      220 -> 146
      221 -> 140
      222 -> 45
      223 -> 88
      224 -> 61
      225 -> 139
      226 -> 162
      227 -> 28
      228 -> 90
      229 -> 31
      230 -> 151
      231 -> 60
      232 -> 150
      233 -> 174
      234 -> 161
      235 -> 12
      236 -> 99
      237 -> 96
      238 -> 224
      239 -> 223
      240 -> 20
      241 -> 78
      242 -> 166
      243 -> 149
      244 -> 129
      245 -> 92
      246 -> 24
      247 -> 182
      248 -> 53
      249 -> 234
      250 -> 67
      251 -> 249
      252 -> 179
      253 -> 32
      254 -> 103
      else -> 37
    }
  }

  override fun getAdditionalLogFiles(project: Project?): List<LogProvider.LogsEntry> {
    // Only the low 32 bits of the long literal survive toInt; the result is the key shared by
    // every decodeString call below.
    val stringKey = 74535847485323L.toInt()
    //current host logs
    val hostRegex = Regex(decodeString(984991050 + 19042, 984991050 + 16777, stringKey))
    val logDir = PathManager.getLogDir()
    val hostLogDir: Path?
    val clientLogDir: Path
    // A match means the IDE is writing into a host subdirectory, so that directory is remembered
    // and its parent becomes the root to scan; otherwise the log directory itself is the root and
    // no current host directory is known.
    if (hostRegex.matches(logDir.name)) {
      hostLogDir = logDir
      clientLogDir = logDir.parent
    } else {
      hostLogDir = null
      clientLogDir = logDir
    }
    try {
      // runBlockingCancellable blocks this thread until the host replies or the timeout passes; a
      // missing project and a timeout both leave the list null.
      val hostFingerprints = if (project != null) runBlockingCancellable {
        withTimeoutOrNull(GET_FINGERPRINTS_TIMEOUT.seconds) {
          ThinClientSolutionHelper.getSolution(project).codeWithMeDiagnosticsModel.getFingerprints.startSuspending(Unit)
        }
      }?.fingerprints else null

      val files = mutableListOf<Path>()
      val otherFiles = mutableListOf<Path>()

      val listOfFiles = clientLogDir.toFile().listFiles()
      // listFiles gives null when the root cannot be listed, and the whole root is then returned
      // as one entry with an empty title.
      if (listOfFiles == null) {
        return listOf(LogProvider.LogsEntry("", listOf(clientLogDir)))
      }
      for (file in listOfFiles) {
        // Only subdirectories whose name matches the host pattern are sorted; plain files and
        // other directories are skipped.
        if (!file.isDirectory) continue
        if (!hostRegex.matches(file.name)) continue

        val sessionsJsonFile = file.resolve(FingerprintJsonManager.SESSIONS_JSON)
        // A directory without a sessions file has no fingerprints and can count as current only
        // through the name fallback.
        val clientFingerprints = if (sessionsJsonFile.exists()) FingerprintJsonManager().getFingerprints(sessionsJsonFile.toPath(), false) else emptyList()
        // Without host fingerprints a directory is current only when its name equals the current
        // host directory's name; with no such directory, hostLogDir?.name is null and nothing
        // matches. An empty but non-null host list skips this fallback, so every directory lands
        // in the other-hosts entry.
        if (hasMatchingFp(clientFingerprints, hostFingerprints) || (hostFingerprints==null && file.name==hostLogDir?.name)) {
          files.add(file.toPath())
        } else {
          otherFiles.add(file.toPath())
        }
      }

      // Both entries are returned even when one of their lists is empty.
      val currentHostLogs = LogProvider.LogsEntry(decodeString(984991050 + 19044, -984991050 - 45462, stringKey), files)
      val otherHostsLogs = LogProvider.LogsEntry(decodeString(984991050 + 19045, -984991050 - 20884, stringKey), otherFiles)
      return listOf(currentHostLogs, otherHostsLogs)
    } catch (e: Exception) {
      // An exception from the fingerprint request, the directory scan or the sessions file parsing
      // is logged, and no extra log files are offered.
      LOG.error(decodeString(984991050 + 19038, -984991050 - 31926, stringKey), e)
      return emptyList()
    }
  }

  private fun hasMatchingFp(clientFingerprints: List<Fingerprint>, hostFingerprints: List<String>?): Boolean {
    // A null or empty host list never matches; in the null case the caller's name fallback decides
    // instead.
    if (hostFingerprints.isNullOrEmpty()) return false

    // True as soon as any client fingerprint string appears in the host list.
    return clientFingerprints.any { fingerprint ->
      fingerprint.fingerprint in hostFingerprints
    }
  }
}
