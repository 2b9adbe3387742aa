/*
 * Reacts to each LinkEvent from a flow by starting, redirecting or stopping a connection to a
 * link. A NewConnection either hands the new URL to a tracker coroutine that is still running,
 * through that coroutine's MutableStateFlow, or runs ConnectionFlow. Depending on the result, it
 * then logs and terminates the loop or launches a tracker coroutine in the given scope. A
 * Disconnect cancels and joins that coroutine and clears the stored process. The last link and the
 * last process live in two Ref.ObjectRef holders owned by the caller, so they persist across emit
 * calls. A private companion decodes log texts on first use and caches them.
 */
package com.jetbrains.thinclient.link

import com.intellij.platform.split.connection.v.h
import com.jetbrains.thinclient.connect.ConnectionFlow
import com.jetbrains.thinclient.connect.ConnectionInfo
import com.jetbrains.thinclient.connect2.ConnectionEstablished
import com.jetbrains.thinclient.connect2.ConnectionFailure
import com.jetbrains.thinclient.connect2.SessionConnector
import com.jetbrains.thinclient.connect2.VersionMismatch
import com.jetbrains.thinclient.connect.services.ConnectionServices
import java.net.URI
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * lastConnection and lastLink are read and replaced in place, so the caller that created the refs
 * sees every update; linkConnectionLoop supplies the user name, the logger, terminate and the
 * tracker body.
 */
class ConnectionTrackerCollector(
    private val lastConnection: Ref.ObjectRef<LinkConnectionLoop.ConnectionProcess?>,
    private val lastLink: Ref.ObjectRef<URI?>,
    private val linkConnectionLoop: LinkConnectionLoop,
    private val scope: CoroutineScope
) : FlowCollector<LinkEvent> {
    /**
     * Flow collection is sequential, so a later event is handled only after this call returns,
     * including any time spent in ConnectionFlow.run.
     */
    override suspend fun emit(value: LinkEvent) {
        when (value) {
            is LinkConnectionLoop.NewConnection -> {
                val link = value.url
                // The comparison uses URI equality; while lastLink is still null, the first link
                // always counts as a change.
                if (lastLink.element != link) {
                    // Runs only when the link differs from the one last seen, and before that link
                    // is recorded.
                    h.R.v().v(false)
                    lastLink.element = link
                }
                val process = lastConnection.element
                // A process counts as in progress only if it exists and its job is active; a
                // finished or cancelled job falls through to a fresh ConnectionFlow run.
                if (process != null && process.job.isActive) {
                    // connection in progress
                    with(process) {
                        // The old value is read before the overwrite so the log line can show both
                        // the previous and the new link.
                        val old = urlFlow.value
                        LinkConnectionLoop.logger.info(
                            "${decrypt(-689297130 - 4814, -689297130 - -17573, KEY.toInt())}${old.link}" +
                                "${decrypt(-689297130 - 4811, -689297130 - -809, KEY.toInt())}$link"
                        )
                        // The running job was given this same flow at launch, so replacing its
                        // value passes the new link to it without restarting the job.
                        urlFlow.value = ConnectionInfo(link)
                    }
                } else {
                    val result = ConnectionFlow.run(
                        ConnectionFlowArguments(
                            linkConnectionLoop.userName,
                            link
                        )
                    )
                    // Three of the four result types end the loop with terminate; only
                    // SessionConnector keeps a connection process alive.
                    when (result) {
                        is ConnectionEstablished -> {
                            LinkConnectionLoop.logger.info(
                                decrypt(-689297130 - 4812, -689297130 - -1265, KEY.toInt()) +
                                    ConnectionServices.getInstance().connectionSession().v()
                            )
                            // Called after logging, so the session value is read before the loop
                            // stops.
                            linkConnectionLoop.terminate()
                        }

                        is ConnectionFailure -> {
                            LinkConnectionLoop.logger.error(
                                decrypt(-689297130 - 4809, -689297130 - -12629, KEY.toInt()) + link
                            )
                            // A failure is logged at error level together with the link that
                            // failed.
                            linkConnectionLoop.terminate()
                        }

                        is VersionMismatch -> {
                            LinkConnectionLoop.logger.error(
                                decrypt(-689297130 - 4810, 689297130 + 266, KEY.toInt()) + result.serverBuild +
                                    decrypt(-689297130 - 4807, -689297130 - -20077, KEY.toInt()) + result.clientBuild
                            )
                            // Both build strings from the result appear in the log before the loop
                            // stops.
                            linkConnectionLoop.terminate()
                        }

                        is SessionConnector -> {
                            LinkConnectionLoop.logger.info(decrypt(-689297130 - 4808, -689297130 - -9961, KEY.toInt()))
                            val connectionInfo = ConnectionInfo(link)
                            // Each new process gets its own flow, seeded with the link that
                            // started it.
                            val urlFlow = MutableStateFlow(connectionInfo)
                            // The coroutine runs in the scope passed to the constructor, so
                            // cancelling that scope also ends the tracker.
                            val job = scope.launch(CoroutineName(decrypt(-689297130 - 4821, -689297130 - -21022, KEY.toInt()))) {
                                linkConnectionLoop.connectionTrackerBlock(urlFlow, result)
                            }
                            // Storing the job and its flow lets a later NewConnection redirect
                            // this process and lets a Disconnect cancel it.
                            lastConnection.element =
                                LinkConnectionLoop.ConnectionProcess(job = job, urlFlow = urlFlow)
                        }
                    }
                }
            }

            is LinkConnectionLoop.Disconnect -> {
                LinkConnectionLoop.logger.info(decrypt(-689297130 - 4813, 689297130 - 7393, KEY.toInt()))
                // cancelAndJoin waits until the job has finished before the reference is cleared;
                // if nothing was stored, the safe calls skip this step.
                lastConnection.element?.job?.cancelAndJoin()
                // With the reference cleared, the next NewConnection runs ConnectionFlow again
                // instead of redirecting.
                lastConnection.element = null
            }
        }
    }

    // Log texts are stored encrypted and decoded on first use.
    private companion object {
        /**
         * Each decrypt call passes KEY.toInt(), which keeps only the low 32 bits of this Long.
         */
        private const val KEY = 17892144470374L

        /**
         * Filled once in init; slot i holds the stored text that decrypt decodes into slot i of
         * decryptedStrings.
         */
        private val encryptedStrings: Array<String?>
        /**
         * Cache of decoded texts, with the same size and indexes as encryptedStrings.
         */
        private val decryptedStrings = arrayOfNulls<String>(10)

        init {
            val table = arrayOfNulls<String>(10)
            // The second call starts at the count returned by the first, so its chunks are
            // appended after those already written.
            val count = unpackStrings("", 54, 118, table, 0)
            unpackStrings("", 15, 124, table, count)
            encryptedStrings = table
        }

        // Splits length-prefixed chunks out of the data and XORs each chunk with the key.
        private fun unpackStrings(data: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
            // The return value is the next free slot, that is start plus the number of chunks
            // written.
            var index = start
            // The first chunk's length comes from the caller; every later length is read from the
            // single char just before its chunk.
            var length = firstLength
            var offset = 0
            while (true) {
                val chars = data.substring(offset, offset + length).toCharArray()
                for (j in chars.indices) {
                    // The mask cycles through seven values by position within the chunk, for
                    // example position 8 uses the mask of case 1 because 8 % 7 is 1.
                    val mask = when (j % 7) {
                        0 -> 108
                        1 -> 12
                        2 -> 120
                        3 -> 41
                        4 -> 83
                        5 -> 83
                        else -> 27
                    }
                    // Each char is XORed with the chunk key combined with that position's mask.
                    chars[j] = (chars[j].code xor (key xor mask)).toChar()
                }
                target[index++] = String(chars).intern()
                offset += length
                // The loop ends once offset reaches the end of the data; otherwise the next char
                // is consumed as a length.
                if (offset < data.length) {
                    length = data[offset].code
                    offset++
                } else {
                    return index
                }
            }
        }

        private fun decrypt(id: Int, salt: Int, key: Int): String {
            // The arguments are reduced to a 16-bit index, which must land in 0..9 to fit the two
            // arrays of ten.
            val index = (id xor key xor 0x4f2f) and 0xffff
            // Each index is decoded only once; later calls return the cached string.
            if (decryptedStrings[index] == null) {
                val chars = encryptedStrings[index]!!.toCharArray()
                // The low byte of the first stored char, passed through substitute, gives a shift
                // that is subtracted from both starting keys.
                val shift = substitute(chars[0].code and 0xff)
                val mixed = salt xor key
                // The even key starts from the low byte of salt xor key and the odd key from the
                // next byte; a negative result wraps by 256, for example 10 minus 30 gives -20,
                // which becomes 236.
                var evenKey = (mixed and 0xff) - shift
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Even and odd positions use separate running keys, and each key changes after
                // every char it decodes.
                for (j in chars.indices) {
                    if (j % 2 == 0) {
                        chars[j] = (chars[j].code xor evenKey).toChar()
                        // The shifts rotate the 8-bit key right by three, for example 1 becomes
                        // 32, and the rotated key is then XORed with the char just decoded, so
                        // every later key depends on the decoded text.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
                    } else {
                        chars[j] = (chars[j].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
                    }
                }
                // Interned so the cached decoded value is the canonical pooled instance of that
                // text.
                decryptedStrings[index] = String(chars).intern()
            }
            return decryptedStrings[index]!!
        }

        /**
         * A fixed lookup over byte values; since the caller masks its input to 0..255, the else
         * branch is reached only for 255.
         */
        private fun substitute(value: Int): Int = when (value) {
            0 -> 106
            1 -> 166
            2 -> 17
            3 -> 124
            4 -> 243
            5 -> 97
            6 -> 96
            7 -> 28
            8 -> 167
            9 -> 94
            10 -> 151
            11 -> 60
            12 -> 162
            13 -> 7
            14 -> 145
            15 -> 16
            16 -> 68
            17 -> 245
            18 -> 81
            19 -> 224
            20 -> 170
            21 -> 95
            22 -> 228
            23 -> 69
            24 -> 114
            25 -> 48
            26 -> 198
            27 -> 9
            28 -> 32
            29 -> 65
            30 -> 140
            31 -> 49
            32 -> 189
            33 -> 123
            34 -> 227
            35 -> 180
            36 -> 248
            37 -> 38
            38 -> 82
            39 -> 73
            40 -> 255
            41 -> 204
            42 -> 192
            43 -> 77
            44 -> 148
            45 -> 168
            46 -> 144
            47 -> 185
            48 -> 10
            49 -> 27
            50 -> 0
            51 -> 225
            52 -> 51
            53 -> 191
            54 -> 236
            55 -> 102
            56 -> 42
            57 -> 20
            58 -> 12
            59 -> 26
            60 -> 139
            61 -> 150
            62 -> 63
            63 -> 201
            64 -> 100
            65 -> 135
            66 -> 129
            67 -> 213
            68 -> 188
            69 -> 195
            70 -> 101
            71 -> 46
            72 -> 127
            73 -> 159
            74 -> 177
            75 -> 55
            76 -> 105
            77 -> 8
            78 -> 5
            79 -> 118
            80 -> 146
            81 -> 113
            82 -> 220
            83 -> 2
            84 -> 169
            85 -> 221
            86 -> 30
            87 -> 76
            88 -> 186
            89 -> 238
            90 -> 103
            91 -> 104
            92 -> 110
            93 -> 23
            94 -> 35
            95 -> 241
            96 -> 44
            97 -> 85
            98 -> 125
            99 -> 194
            100 -> 3
            101 -> 112
            102 -> 78
            103 -> 67
            104 -> 202
            105 -> 153
            106 -> 142
            107 -> 251
            108 -> 58
            109 -> 115
            110 -> 37
            111 -> 6
            112 -> 193
            113 -> 98
            114 -> 147
            115 -> 160
            116 -> 176
            117 -> 218
            118 -> 75
            119 -> 229
            120 -> 79
            121 -> 62
            122 -> 134
            123 -> 36
            124 -> 143
            125 -> 22
            126 -> 154
            127 -> 131
            128 -> 181
            129 -> 183
            130 -> 18
            131 -> 71
            132 -> 66
            133 -> 11
            134 -> 217
            135 -> 199
            136 -> 120
            137 -> 235
            138 -> 121
            139 -> 45
            140 -> 53
            141 -> 205
            142 -> 163
            143 -> 206
            144 -> 117
            145 -> 84
            146 -> 219
            147 -> 197
            148 -> 226
            149 -> 21
            150 -> 152
            151 -> 141
            152 -> 184
            153 -> 203
            154 -> 187
            155 -> 212
            156 -> 87
            157 -> 47
            158 -> 43
            159 -> 64
            160 -> 91
            161 -> 254
            162 -> 178
            163 -> 116
            164 -> 128
            165 -> 57
            166 -> 34
            167 -> 252
            168 -> 126
            169 -> 239
            170 -> 173
            171 -> 223
            172 -> 108
            173 -> 208
            174 -> 165
            175 -> 161
            176 -> 86
            177 -> 56
            178 -> 89
            179 -> 200
            180 -> 156
            181 -> 41
            182 -> 137
            183 -> 31
            184 -> 196
            185 -> 210
            186 -> 157
            187 -> 119
            188 -> 88
            189 -> 50
            190 -> 246
            191 -> 207
            192 -> 93
            193 -> 250
            194 -> 54
            195 -> 130
            196 -> 174
            197 -> 233
            198 -> 171
            199 -> 14
            200 -> 4
            201 -> 244
            202 -> 179
            203 -> 13
            204 -> 231
            205 -> 15
            206 -> 182
            207 -> 155
            208 -> 1
            209 -> 190
            210 -> 232
            211 -> 61
            212 -> 240
            213 -> 249
            214 -> 234
            215 -> 222
            216 -> 133
            217 -> 70
            218 -> 59
            219 -> 215
            220 -> 39
            221 -> 242
            222 -> 214
            223 -> 109
            224 -> 83
            225 -> 122
            226 -> 253
            227 -> 80
            228 -> 29
            229 -> 74
            230 -> 138
            231 -> 211
            232 -> 107
            233 -> 90
            234 -> 149
            235 -> 136
            236 -> 247
            237 -> 33
            238 -> 111
            239 -> 209
            240 -> 216
            241 -> 230
            242 -> 175
            243 -> 164
            244 -> 25
            245 -> 24
            246 -> 40
            247 -> 132
            248 -> 237
            249 -> 92
            250 -> 52
            251 -> 72
            252 -> 99
            253 -> 19
            254 -> 158
            else -> 172
        }
    }
}
