/*
 * Turns integer triples into strings held in two 17-slot arrays. When the object is initialised,
 * decodeTable splits packed tables into pieces, and decodePiece XORs every char with a key and a
 * seven-step mask cycle, filling encryptedStrings in order. decryptString maps an id and key to a
 * slot and returns the cached result from decryptedStrings if there is one. Otherwise
 * decryptStringSlow runs a second rolling-key pass over the stored piece and caches the interned
 * result. The mask argument only matters on the first call for a slot.
 */
package com.jetbrains.rdserver.unattendedHost

internal object ProcessExternalCommandLineStrings {
    fun decryptString(id: Int, mask: Int, key: Int): String {
        // The slot is the low 16 bits of id xor key xor 0x2e2; for example, id 0x2e5 with key 0
        // gives slot 7. Callers must pass a pair that lands in 0..16, since any other index
        // throws.
        return decryptedStrings[(id xor key xor 0x2e2) and 65535] ?: decryptStringSlow(id, mask, key)
    }

    private fun decryptStringSlow(id: Int, mask: Int, key: Int): String {
        val index = (id xor key xor 0x2e2) and 65535
        // The cache is rechecked here so a slot that is already filled is returned as is.
        // encryptedStrings must hold a piece for the slot, or the !! throws.
        if (decryptedStrings[index] == null) {
            val chars = encryptedStrings[index]!!.toCharArray()
            val seed = getBitKey(chars[0].code)
            val mixed = mask xor key
            // k1 starts from the low byte of mask xor key and k2 from the next byte, each reduced
            // by the seed and wrapped into 0..255. For example, mixed 0x1234 with seed 0x50 gives
            // k1 = 0x34 - 0x50 + 256 = 228 and k2 = 0x12 - 0x50 + 256 = 194.
            var k1 = (mixed and 255) - seed
            if (k1 < 0) {
                k1 += 256
            }
            var k2 = ((mixed and 65535) ushr 8) - seed
            if (k2 < 0) {
                k2 += 256
            }
            // even and odd positions use separate rolling keys fed by the decoded chars
            for (position in chars.indices) {
                if (position % 2 == 0) {
                    chars[position] = (chars[position].code xor k1).toChar()
                    // The next key is the old key rotated right by three bits within a byte, XORed
                    // with the char just decoded, then masked to a byte; for example, key 1
                    // becomes 32 before the XOR. Because of this, chars of one parity must be
                    // decoded in order.
                    k1 = ((k1 ushr 3) or (k1 shl 5)) xor chars[position].code
                    k1 = k1 and 255
                } else {
                    chars[position] = (chars[position].code xor k2).toChar()
                    k2 = ((k2 ushr 3) or (k2 shl 5)) xor chars[position].code
                    k2 = k2 and 255
                }
            }
            // The result is interned, so repeated lookups of equal text share one String instance.
            decryptedStrings[index] = String(chars).intern()
        }
        return decryptedStrings[index]!!
    }

    /**
     * Maps the low byte of a char code to a seed in 0..255. Each byte from 0x00 to 0xfe has its
     * own entry, so only 0xff reaches else.
     */
    private fun getBitKey(code: Int): Int {
        return when (code and 255) {
            0x00 -> 8
            0x01 -> 244
            0x02 -> 148
            0x03 -> 143
            0x04 -> 183
            0x05 -> 192
            0x06 -> 144
            0x07 -> 90
            0x08 -> 40
            0x09 -> 94
            0x0a -> 222
            0x0b -> 53
            0x0c -> 124
            0x0d -> 136
            0x0e -> 106
            0x0f -> 151
            0x10 -> 79
            0x11 -> 178
            0x12 -> 240
            0x13 -> 2
            0x14 -> 104
            0x15 -> 93
            0x16 -> 49
            0x17 -> 245
            0x18 -> 182
            0x19 -> 51
            0x1a -> 234
            0x1b -> 56
            0x1c -> 119
            0x1d -> 112
            0x1e -> 72
            0x1f -> 120
            0x20 -> 161
            0x21 -> 34
            0x22 -> 17
            0x23 -> 236
            0x24 -> 194
            0x25 -> 55
            0x26 -> 184
            0x27 -> 24
            0x28 -> 126
            0x29 -> 22
            0x2a -> 103
            0x2b -> 253
            0x2c -> 45
            0x2d -> 75
            0x2e -> 229
            0x2f -> 202
            0x30 -> 213
            0x31 -> 142
            0x32 -> 255
            0x33 -> 109
            0x34 -> 187
            0x35 -> 52
            0x36 -> 41
            0x37 -> 28
            0x38 -> 168
            0x39 -> 206
            0x3a -> 12
            0x3b -> 67
            0x3c -> 92
            0x3d -> 227
            0x3e -> 7
            0x3f -> 177
            0x40 -> 113
            0x41 -> 35
            0x42 -> 59
            0x43 -> 108
            0x44 -> 123
            0x45 -> 232
            0x46 -> 193
            0x47 -> 39
            0x48 -> 20
            0x49 -> 95
            0x4a -> 100
            0x4b -> 46
            0x4c -> 158
            0x4d -> 165
            0x4e -> 127
            0x4f -> 176
            0x50 -> 107
            0x51 -> 122
            0x52 -> 66
            0x53 -> 25
            0x54 -> 73
            0x55 -> 181
            0x56 -> 117
            0x57 -> 78
            0x58 -> 220
            0x59 -> 188
            0x5a -> 224
            0x5b -> 82
            0x5c -> 150
            0x5d -> 152
            0x5e -> 86
            0x5f -> 81
            0x60 -> 96
            0x61 -> 196
            0x62 -> 247
            0x63 -> 128
            0x64 -> 228
            0x65 -> 204
            0x66 -> 47
            0x67 -> 14
            0x68 -> 233
            0x69 -> 226
            0x6a -> 0
            0x6b -> 99
            0x6c -> 170
            0x6d -> 169
            0x6e -> 37
            0x6f -> 115
            0x70 -> 111
            0x71 -> 147
            0x72 -> 32
            0x73 -> 141
            0x74 -> 207
            0x75 -> 101
            0x76 -> 146
            0x77 -> 197
            0x78 -> 83
            0x79 -> 57
            0x7a -> 71
            0x7b -> 171
            0x7c -> 216
            0x7d -> 180
            0x7e -> 198
            0x7f -> 157
            0x80 -> 252
            0x81 -> 205
            0x82 -> 212
            0x83 -> 114
            0x84 -> 190
            0x85 -> 121
            0x86 -> 191
            0x87 -> 65
            0x88 -> 223
            0x89 -> 239
            0x8a -> 16
            0x8b -> 58
            0x8c -> 70
            0x8d -> 77
            0x8e -> 160
            0x8f -> 87
            0x90 -> 43
            0x91 -> 80
            0x92 -> 230
            0x93 -> 50
            0x94 -> 29
            0x95 -> 179
            0x96 -> 162
            0x97 -> 203
            0x98 -> 9
            0x99 -> 173
            0x9a -> 164
            0x9b -> 174
            0x9c -> 167
            0x9d -> 154
            0x9e -> 6
            0x9f -> 97
            0xa0 -> 76
            0xa1 -> 209
            0xa2 -> 132
            0xa3 -> 166
            0xa4 -> 201
            0xa5 -> 175
            0xa6 -> 91
            0xa7 -> 60
            0xa8 -> 186
            0xa9 -> 5
            0xaa -> 62
            0xab -> 129
            0xac -> 156
            0xad -> 69
            0xae -> 98
            0xaf -> 221
            0xb0 -> 211
            0xb1 -> 235
            0xb2 -> 48
            0xb3 -> 217
            0xb4 -> 208
            0xb5 -> 42
            0xb6 -> 243
            0xb7 -> 118
            0xb8 -> 36
            0xb9 -> 15
            0xba -> 215
            0xbb -> 139
            0xbc -> 18
            0xbd -> 89
            0xbe -> 237
            0xbf -> 231
            0xc0 -> 84
            0xc1 -> 4
            0xc2 -> 105
            0xc3 -> 27
            0xc4 -> 1
            0xc5 -> 13
            0xc6 -> 189
            0xc7 -> 11
            0xc8 -> 10
            0xc9 -> 61
            0xca -> 138
            0xcb -> 251
            0xcc -> 3
            0xcd -> 214
            0xce -> 149
            0xcf -> 130
            0xd0 -> 133
            0xd1 -> 110
            0xd2 -> 23
            0xd3 -> 125
            0xd4 -> 249
            0xd5 -> 218
            0xd6 -> 241
            0xd7 -> 199
            0xd8 -> 30
            0xd9 -> 159
            0xda -> 254
            0xdb -> 163
            0xdc -> 131
            0xdd -> 225
            0xde -> 210
            0xdf -> 21
            0xe0 -> 135
            0xe1 -> 85
            0xe2 -> 219
            0xe3 -> 145
            0xe4 -> 195
            0xe5 -> 102
            0xe6 -> 54
            0xe7 -> 33
            0xe8 -> 242
            0xe9 -> 26
            0xea -> 140
            0xeb -> 153
            0xec -> 44
            0xed -> 38
            0xee -> 74
            0xef -> 248
            0xf0 -> 31
            0xf1 -> 88
            0xf2 -> 155
            0xf3 -> 19
            0xf4 -> 172
            0xf5 -> 68
            0xf6 -> 246
            0xf7 -> 134
            0xf8 -> 137
            0xf9 -> 238
            0xfa -> 185
            0xfb -> 63
            0xfc -> 250
            0xfd -> 200
            0xfe -> 64
            else -> 116
        }
    }

    /**
     * Holds the pieces after the first pass, indexed by slot. They are assigned only in init and
     * are only read afterwards, as decryptStringSlow works on a copy.
     */
    private val encryptedStrings: Array<String?>
    /**
     * Caches the fully decoded strings; a slot stays null until its first decryptString call.
     */
    private val decryptedStrings: Array<String?>

    init {
        // Both tables share these 17 slots. The second decodeTable call starts at the slot
        // returned by the first, so together they must fit or the store throws.
        val encryptedString: Array<String?> = arrayOfNulls(0x11)
        var encryptedStringId = 0
        encryptedStringId = decodeTable("", 8, 0x72, encryptedString, encryptedStringId)
        decodeTable("", 2, 0x69, encryptedString, encryptedStringId)
        encryptedStrings = encryptedString
        decryptedStrings = arrayOfNulls(0x11)
    }

    // A table is a run of pieces; after each piece comes one char giving the length of the next piece.
    private fun decodeTable(table: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
        var count = start
        var splitLength = firstLength
        // i starts at -1 so that ++i lands on 0 first and later steps over each length char. For
        // example, firstLength 2 with table "ab" + char(3) + "cde" yields the pieces "ab" and
        // "cde" and returns start + 2.
        var i = -1
        while (true) {
            ++i
            target[count++] = decodePiece(table.substring(i, i + splitLength), key)
            i += splitLength
            // The loop stops once a piece ends at or past the table end; the returned count is the
            // next free slot.
            if (i >= table.length) {
                return count
            }
            splitLength = table[i].code
        }
    }

    private fun decodePiece(piece: String, key: Int): String {
        val chars = piece.toCharArray()
        var position = 0
        do {
            // Each char is XORed with key xor a mask picked by position mod 7, so the pattern
            // repeats every seven chars; for example, position 8 uses 0x5f.
            val mask = when (position % 7) {
                0 -> 0x34
                1 -> 0x5f
                2 -> 0x33
                3 -> 0x56
                4 -> 0x74
                5 -> 0xa
                else -> 0x3e
            }
            chars[position] = (chars[position].code xor (key xor mask)).toChar()
            position++
        } while (position < chars.size)
        return String(chars).intern()
    }
}
