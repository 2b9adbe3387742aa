/*
 * Forwards ManagedCache operations on byte-array keys and values to RemoteManagedCacheApi, under a
 * CacheId built from the cache name plus a decoded suffix and the project id. Building an instance
 * starts an async call that creates the remote cache and returns its entries. entries() awaits
 * that result, while put, get and remove first wait for that call to finish and then call the
 * remote API directly. The companion unpacks a six-entry string table once, on first use, and
 * decodes single entries on demand, caching each one.
 */
package com.jetbrains.thinclient.util

import com.intellij.openapi.project.Project
import com.intellij.platform.managed.cache.CacheId
import com.intellij.platform.managed.cache.RemoteManagedCacheApi
import com.intellij.platform.managed.cache.RemoteManagedCacheBuildParams
import com.intellij.platform.project.projectId
import com.intellij.util.io.cache.ManagedCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow

/**
 * Pass-through [ManagedCache] implementation to be used
 * on thin client. Any calls to it are passed to remote
 * [RemoteManagedCacheApi] instance.
 */
internal class RemoteCache(
  cacheName: String,
  serDeVersion: Int,
  coroutineScope: CoroutineScope,
  project: Project
) : ManagedCache<ByteArray, ByteArray> {

  /**
   * The suffix comes from decryptString during instance setup; the companion's tables are built
   * before this line runs, because touching the companion initializes it.
   */
  private val cacheId = CacheId(cacheName + decryptString(-1287238470 - 11538, -1287238470 - 4831, LARGE_CONST_1.toInt()), project.projectId())

  /**
   * async starts right away in the given scope, so remote creation runs in parallel with the
   * caller; the Deferred is the one place all later calls synchronize on.
   */
  private val remoteContentDeferred = coroutineScope.async {
    RemoteManagedCacheApi.getInstance().createCacheAndProvideEntries(cacheId, RemoteManagedCacheBuildParams(
      serDeVersion = serDeVersion
    ))
  }

  /**
   * await hands back the flow produced by the creation call, and rethrows here if that call
   * failed.
   */
  override suspend fun entries(): Flow<Pair<ByteArray, ByteArray>> {
    return remoteContentDeferred.await()
  }

  /**
   * join only waits until creation has completed; unlike await, it does not rethrow a failure of
   * that call.
   */
  private suspend fun ensureReadyForWork() {
    remoteContentDeferred.join()
  }

  /**
   * Waiting first ensures no write reaches the remote side before the cache has been created
   * there.
   */
  override suspend fun put(key: ByteArray, value: ByteArray) {
    ensureReadyForWork()
    return RemoteManagedCacheApi.getInstance().put(cacheId, key, value)
  }

  override suspend fun get(key: ByteArray): ByteArray? {
    ensureReadyForWork()
    return RemoteManagedCacheApi.getInstance().get(cacheId, key)
  }

  override suspend fun remove(key: ByteArray) {
    ensureReadyForWork()
    // Removal is sent as a put with a null value for the same key.
    return RemoteManagedCacheApi.getInstance().put(cacheId, key, null)
  }

  companion object {
    private const val LARGE_CONST_1: Long = 126462304300669L

    private val XOR_KEYS = intArrayOf(63, 54, 97, 46, 15, 125, 3)

    /**
     * Filled once during companion initialization; decryptString indexes into it.
     */
    private val decodedStrings: Array<String?> = unpackStrings()

    /**
     * Holds each decoded string once its index has been requested, so the work for an index is
     * done only once.
     */
    private val decodedCache: Array<String?> = arrayOfNulls(6)

    // Each blob is a run of length-prefixed chunks; the length of the first chunk is given separately
    private fun unpackStrings(): Array<String?> {
      val table = arrayOfNulls<String>(6)
      var count = 0
      // Each blob is paired with the entry at the same index in firstLengths and masks.
      val blobs = arrayOf("", "")
      val firstLengths = intArrayOf(9, 47)
      val masks = intArrayOf(32, 127)
      for (b in blobs.indices) {
        val blob = blobs[b]
        var chunkLength = firstLengths[b]
        var pos = 0
        while (true) {
          val chars = blob.substring(pos, pos + chunkLength).toCharArray()
          var k = 0
          do {
            // Each char is XORed with the blob's mask combined with a key that cycles every seven
            // positions.
            chars[k] = (chars[k].code xor (masks[b] xor XOR_KEYS[k % 7])).toChar()
            k++
          } while (k < chars.size)
          // count grows across both blobs, so entries from the second blob follow those of the
          // first in the table.
          table[count++] = String(chars).intern()
          pos += chunkLength
          if (pos >= blob.length) break
          // After the first chunk, the code of the char at pos gives the next chunk's length, and
          // that char is skipped.
          chunkLength = blob[pos].code
          pos++
        }
      }
      return table
    }

    private fun decryptString(id: Int, salt: Int, key: Int): String {
        // Keeps the low 16 bits of the combined value; the result must fall within the six-entry
        // tables.
        val index = ((id.xor(key).xor(0xffffb1d6.toInt())) and 0xffff)

        if (decodedCache[index] == null) {
            val cs = decodedStrings[index]!!.toCharArray()

            // The low byte of the first char picks a seed from the table below; any value not
            // listed there falls to the else branch.
            val c2Idx = cs[0].code and 0xff
            val rnd = when (c2Idx) {
            0 -> 69
1 -> 217
2 -> 108
3 -> 107
4 -> 221
5 -> 65
6 -> 207
7 -> 23
8 -> 253
9 -> 80
10 -> 97
11 -> 55
12 -> 62
13 -> 125
14 -> 92
15 -> 146
16 -> 134
17 -> 100
18 -> 154
19 -> 165
20 -> 157
21 -> 7
22 -> 106
23 -> 161
24 -> 248
25 -> 13
26 -> 245
27 -> 113
28 -> 64
29 -> 227
30 -> 11
31 -> 101
32 -> 18
33 -> 191
34 -> 79
35 -> 166
36 -> 152
37 -> 3
38 -> 43
39 -> 9
40 -> 243
41 -> 20
42 -> 85
43 -> 48
44 -> 0
45 -> 93
46 -> 188
47 -> 73
48 -> 200
49 -> 77
50 -> 173
51 -> 122
52 -> 246
53 -> 30
54 -> 94
55 -> 52
56 -> 56
57 -> 225
58 -> 215
59 -> 132
60 -> 197
61 -> 224
62 -> 123
63 -> 137
64 -> 74
65 -> 219
66 -> 189
67 -> 114
68 -> 49
69 -> 214
70 -> 84
71 -> 142
72 -> 222
73 -> 102
74 -> 98
75 -> 61
76 -> 180
77 -> 184
78 -> 86
79 -> 120
80 -> 234
81 -> 239
82 -> 37
83 -> 204
84 -> 135
85 -> 251
86 -> 148
87 -> 117
88 -> 141
89 -> 34
90 -> 169
91 -> 185
92 -> 54
93 -> 193
94 -> 25
95 -> 91
96 -> 160
97 -> 15
98 -> 95
99 -> 244
100 -> 233
101 -> 170
102 -> 195
103 -> 32
104 -> 33
105 -> 35
106 -> 131
107 -> 156
108 -> 143
109 -> 203
110 -> 44
111 -> 72
112 -> 41
113 -> 82
114 -> 229
115 -> 231
116 -> 202
117 -> 116
118 -> 206
119 -> 22
120 -> 212
121 -> 242
122 -> 51
123 -> 176
124 -> 128
125 -> 103
126 -> 105
127 -> 171
128 -> 75
129 -> 177
130 -> 237
131 -> 182
132 -> 167
133 -> 194
134 -> 76
135 -> 228
136 -> 12
137 -> 250
138 -> 67
139 -> 96
140 -> 151
141 -> 36
142 -> 110
143 -> 19
144 -> 99
145 -> 109
146 -> 45
147 -> 24
148 -> 138
149 -> 220
150 -> 136
151 -> 223
152 -> 129
153 -> 232
154 -> 181
155 -> 1
156 -> 83
157 -> 198
158 -> 247
159 -> 149
160 -> 162
161 -> 59
162 -> 241
163 -> 58
164 -> 90
165 -> 68
166 -> 87
167 -> 153
168 -> 14
169 -> 39
170 -> 2
171 -> 126
172 -> 230
173 -> 26
174 -> 115
175 -> 50
176 -> 28
177 -> 211
178 -> 88
179 -> 164
180 -> 70
181 -> 205
182 -> 112
183 -> 209
184 -> 147
185 -> 42
186 -> 199
187 -> 172
188 -> 201
189 -> 139
190 -> 104
191 -> 155
192 -> 240
193 -> 144
194 -> 6
195 -> 163
196 -> 236
197 -> 27
198 -> 29
199 -> 159
200 -> 174
201 -> 216
202 -> 10
203 -> 183
204 -> 40
205 -> 31
206 -> 5
207 -> 17
208 -> 89
209 -> 213
210 -> 119
211 -> 226
212 -> 158
213 -> 140
214 -> 208
215 -> 60
216 -> 252
217 -> 190
218 -> 124
219 -> 178
220 -> 168
221 -> 133
222 -> 254
223 -> 150
224 -> 175
225 -> 249
226 -> 57
227 -> 47
228 -> 192
229 -> 186
230 -> 118
231 -> 21
232 -> 238
233 -> 179
234 -> 66
235 -> 218
236 -> 63
237 -> 81
238 -> 121
239 -> 235
240 -> 16
241 -> 78
242 -> 8
243 -> 187
244 -> 46
245 -> 127
246 -> 38
247 -> 255
248 -> 71
249 -> 210
250 -> 130
251 -> 196
252 -> 111
253 -> 53
254 -> 145
else -> 4
            }

            // Two byte states come from the low and high bytes of salt xor key, minus the seed,
            // and wrap into 0..255. For example, a byte of 3 with a seed of 10 gives -7, which
            // becomes 249.
            var curr1 = ((salt.xor(key)) and 0x00FF) - rnd
            if (curr1 < 0) curr1 += 0x100
            var curr2 = (((salt.xor(key)) and 0xFF00).ushr(8)) - rnd
            if (curr2 < 0) curr2 += 0x100
            // Even positions use curr1 and odd ones use curr2. After each char, its state is
            // rotated left by 5 within a byte and XORed with the decoded char, so each char
            // depends on the one before it at the same parity.
            for (j in cs.indices) {
            if (j % 2 == 0) {
                cs[j] = (cs[j].code xor curr1).toChar()
                val r = ((((curr1 shl 5) or (curr1.ushr(3)))) xor cs[j].code) and 0xFF
                curr1 = r
            } else {
                cs[j] = (cs[j].code xor curr2).toChar()
                val r = ((((curr2 shl 5) or (curr2.ushr(3)))) xor cs[j].code) and 0xFF
                curr2 = r
            }
        }

            decodedCache[index] = String(cs).intern()
        }

        // Returns the cached copy, whether it was decoded just now or on an earlier call.
        return decodedCache[index]!!
    }
  }
}
