/*
 * Routes browser queries arriving as RdCefQuery model objects to a list of registered
 * CefMessageRouterHandler instances, suspending until the accepting handler completes its
 * callback. Every accepted query's callback is recorded per handler in a shared, lock-guarded map,
 * so removeHandler and cancelPending can cancel queries that are still waiting. handleQuery
 * removes the callback again once it finishes, whatever the outcome. Debug log text is built from
 * an encoded string table in the companion object, which is decoded lazily and cached per slot.
 */
package com.jetbrains.rdserver.cef

import com.intellij.openapi.diagnostic.Logger
import com.intellij.util.containers.MultiMap
import com.jetbrains.rd.ide.model.RdCefQuery
import com.jetbrains.rd.ide.model.RdCefQueryFailure
import com.jetbrains.rd.ide.model.RdCefQueryResponse
import org.cef.browser.CefBrowser
import org.cef.browser.CefMessageRouter
import org.cef.handler.CefMessageRouterHandler
import java.util.concurrent.CancellationException
import java.util.concurrent.CopyOnWriteArrayList

private val LOG = Logger.getInstance(BackendCefMessageRouter::class.java)

class BackendCefMessageRouter(config: CefMessageRouter.CefMessageRouterConfig?) : CefMessageRouter(config) {
  override fun dispose() { }
  private val handlers = CopyOnWriteArrayList<CefMessageRouterHandler>()
  // Holds only callbacks that handleQuery is currently awaiting. All reads and writes synchronize
  // on this map itself.
  private val pendingQueries = MultiMap<CefMessageRouterHandler, CompletableCefQueryCallback>() // guarded by pendingQueries

  // A handler added with first = true is offered queries before all earlier handlers. The method
  // always returns true, and adding the same handler twice puts it in the list twice.
  override fun addHandler(handler: CefMessageRouterHandler, first: Boolean): Boolean {
    if (first) {
      handlers.add(0, handler)
    }
    else {
      handlers.add(handler)
    }

    return true
  }

  // Returns false when the handler is not registered. Otherwise it drops one list entry and
  // cancels every callback still pending under that handler key, so waiting handleQuery calls are
  // woken.
  override fun removeHandler(handler: CefMessageRouterHandler): Boolean {
    val stringKey = 139167549226388L
    if (!handlers.remove(handler)) return false

    synchronized(pendingQueries) {
      // MultiMap yields an empty collection for a key with no pending queries, so nothing is
      // cancelled in that case.
      val toCancel = pendingQueries[handler]
      toCancel.forEach { it.cancel(decryptString(-2018871210 - 9208, 2018871210 + 21417, stringKey.toInt())) }
    }

    return true
  }

  // A null browser or handler acts as a wildcard. For example, cancelPending(b, null) cancels b's
  // pending queries across all handlers, and cancelPending(null, null) cancels everything pending.
  override fun cancelPending(browser: CefBrowser?, handler: CefMessageRouterHandler?) {
    val stringKey = 28761502058684L
    synchronized(pendingQueries) {
      for (entry in pendingQueries.entrySet()) {
        if (handler == null || handler == entry.key) {
          entry.value.forEach {
            if (browser == null || browser == it.browser) {
              it.cancel(decryptString(1893961500 - (-4695).toChar().code, -1893961500 - -(-10469).toChar().code,
                                      stringKey.toInt()))
            }
          }
        }
      }
    }
  }

  // Offers the query to each handler in list order, and the first whose onQuery returns true owns
  // it. Coroutine cancellation is reported to that handler and rethrown. An
  // OurCancellationException becomes RdCefQueryFailure(-1, message), and a query no handler
  // accepts yields RdCefQueryFailure(-1, null).
  suspend fun handleQuery(browser: CefBrowser, query: RdCefQuery): RdCefQueryResponse? {
    log(browser, query) {
      val stringKey = 35734257080080L
      decryptString(-129235020 - -(-18658).toChar().code, 129235020 - 31299, stringKey.toInt()) + query.persistent +
      decryptString(-129235020 - -(-18655).toChar().code, -129235020 - -(-3779).toChar().code, stringKey.toInt()) + query.request
    }

    val frame = fromModel(query.frame)
    for (handler in handlers) {
      // A fresh callback is made for each attempt, so a callback passed to a handler that declines
      // is never registered or awaited.
      val callback = CompletableCefQueryCallback(browser)
      if (handler.onQuery(browser, frame, query.queryId, query.request, query.persistent, callback)) {
        log(browser, query) {
          decryptString(280751940 - (-7695).toChar().code, -280751940 - -(-14321).toChar().code,
                        6918911599767L.toInt()) + handler
        }
        // The callback is registered before awaiting so that removeHandler and cancelPending can
        // reach it while this coroutine is suspended.
        synchronized(pendingQueries) {
          pendingQueries.putValue(handler, callback)
        }

        val response = try {
          callback.await()
        }
        catch (e: CancellationException) {
          handler.onQueryCanceled(browser, frame, query.queryId)
          log(browser, query) {
            decryptString(-1797625050 - -(-12135).toChar().code, -1797625050 - -(-21843).toChar().code,
                          8080631042680L.toInt())
          }
          throw e
        }
        catch (e: OurCancellationException) {
          handler.onQueryCanceled(browser, frame, query.queryId)
          log(browser, query) {
            val stringKey = 17134155975764L
            decryptString(-1531421880 - -2634, -1531421880 - -2731, stringKey.toInt()) + e.message
          }
          return RdCefQueryFailure(-1, e.message)
        }
        finally {
          // This runs on success, on return and on throw. remove(handler, callback) drops only
          // this query's callback and leaves the same handler's other pending queries in place.
          synchronized(pendingQueries) {
            pendingQueries.remove(handler, callback)
          }
        }
        log(browser, query) {
          decryptString(516809010 - 30046, -516809010 - -(-7954).toChar().code, 103241907094029L.toInt()) + response
        }
        return response
      }
    }

    // Reached when the handler list is empty or every handler declined.
    log(browser, query) {
      decryptString(476701590 + (-9955).toChar().code, -476701590 + -(-4509).toChar().code, 111256356066667L.toInt())
    }
    return RdCefQueryFailure(-1, null)
  }

  // messageProvider is invoked only when debug logging is enabled, so callers' string building
  // costs nothing otherwise. Each line is prefixed with the browser identifier and the query id.
  private fun log(browser: CefBrowser, query: RdCefQuery, messageProvider: () -> String) {
    val stringKey = 78541404633065L
    if (LOG.isDebugEnabled) {
      LOG.debug(decryptString(662296710 + (-31326).toChar().code, -662296710 - 26713, stringKey.toInt()) + browser.identifier +
                decryptString(662296710 + (-31325).toChar().code, 662296710 + (-29735).toChar().code, stringKey.toInt()) + query.queryId +
                decryptString(662296710 + (-31324).toChar().code, 662296710 + 27658, stringKey.toInt()) + messageProvider())
    }
  }

  private companion object {
    /**
     * Holds 18 encoded entries filled once by init. decryptString indexes it by slot.
     */
    private val stringPool: Array<String?>
    /**
     * Holds the decoded result for each slot, null until that slot is first requested.
     */
    private val stringCache: Array<String?>

    init {
      // Unpacks the encoded string table; after the first entry each one is preceded by its length
      val decoded = arrayOfNulls<String>(18)
      var count = 0
      var pool = ""
      var poolLength = "".length
      // The first part's length is fixed here, and later lengths are read from the pool. The
      // second pass restarts with its own first length and key.
      var partLength = 7
      var pos = -1
      var key = 73
      var lastPool = false
      while (true) {
        pos++
        val chars = pool.substring(pos, pos + partLength).toCharArray()
        var k = 0
        do {
          // Each char is XORed with the pass key combined with a mask chosen by its position
          // modulo 7.
          chars[k] = (chars[k].code xor (key xor rowMask(k % 7))).toChar()
          k++
        }
        while (k < chars.size)
        decoded[count++] = String(chars).intern()
        pos += partLength
        if (pos < poolLength) {
          partLength = pool[pos].code
          continue
        }
        // lastPool makes the loop run at most two passes over pools before stopping.
        if (lastPool) break
        pool = ""
        poolLength = "".length
        partLength = 17
        pos = -1
        key = 72
        lastPool = true
      }
      stringPool = decoded
      stringCache = arrayOfNulls(18)
    }

    /**
     * Supplies the position-dependent mask used in init, repeating every 7 characters.
     */
    private fun rowMask(index: Int): Int = when (index) {
      0 -> 1
      1 -> 101
      2 -> 102
      3 -> 1
      4 -> 59
      5 -> 66
      else -> 68
    }

    /**
     * Decodes the stringPool entry chosen by slotKey and salt, and caches it so later calls with
     * the same slot return the cached string.
     */
    private fun decryptString(slotKey: Int, seedKey: Int, salt: Int): String {
      // Only the low 16 bits are kept, and the result must fall within 0..17 to index the 18-entry
      // arrays.
      val slot = (slotKey xor salt xor 0xffffa9c9.toInt()) and 0xffff
      if (stringCache[slot] == null) {
        val chars = stringPool[slot]!!.toCharArray()
        // The low byte of the first encoded char, passed through substitution, is subtracted from
        // both starting keys.
        val shift = substitution(chars[0].code and 0xff)
        val seed = seedKey xor salt
        var evenKey = (seed and 0xff) - shift
        // Wraps a negative difference back into a byte. For example, a seed low byte of 10 and a
        // shift of 30 give -20 + 256 = 236.
        if (evenKey < 0) {
          evenKey += 256
        }
        // The odd-position key starts from the second byte of the seed.
        var oddKey = ((seed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate rolling keys. Each key is rotated right by 3 within
        // a byte and XORed with the char just decoded, so every char depends on all earlier chars
        // of the same parity. For example, a key of 0x01 rotates to 0x20 before that XOR.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        stringCache[slot] = String(chars).intern()
      }
      return stringCache[slot]!!
    }

    /**
     * Maps a byte value to a byte value for decryptString's shift. Its input is masked to 0..255,
     * so only 255 reaches the else branch.
     */
    private fun substitution(value: Int): Int = when (value) {
      0 -> 217
      1 -> 192
      2 -> 32
      3 -> 50
      4 -> 239
      5 -> 189
      6 -> 158
      7 -> 37
      8 -> 233
      9 -> 209
      10 -> 185
      11 -> 241
      12 -> 72
      13 -> 10
      14 -> 61
      15 -> 4
      16 -> 228
      17 -> 2
      18 -> 200
      19 -> 139
      20 -> 147
      21 -> 195
      22 -> 179
      23 -> 142
      24 -> 181
      25 -> 12
      26 -> 25
      27 -> 34
      28 -> 54
      29 -> 249
      30 -> 71
      31 -> 203
      32 -> 145
      33 -> 113
      34 -> 162
      35 -> 199
      36 -> 21
      37 -> 60
      38 -> 183
      39 -> 193
      40 -> 40
      41 -> 15
      42 -> 235
      43 -> 102
      44 -> 62
      45 -> 82
      46 -> 24
      47 -> 184
      48 -> 20
      49 -> 224
      50 -> 53
      51 -> 168
      52 -> 89
      53 -> 69
      54 -> 182
      55 -> 105
      56 -> 101
      57 -> 6
      58 -> 197
      59 -> 111
      60 -> 75
      61 -> 174
      62 -> 5
      63 -> 114
      64 -> 161
      65 -> 253
      66 -> 242
      67 -> 120
      68 -> 176
      69 -> 33
      70 -> 213
      71 -> 112
      72 -> 31
      73 -> 223
      74 -> 132
      75 -> 201
      76 -> 27
      77 -> 78
      78 -> 240
      79 -> 244
      80 -> 252
      81 -> 77
      82 -> 221
      83 -> 119
      84 -> 17
      85 -> 215
      86 -> 86
      87 -> 159
      88 -> 250
      89 -> 122
      90 -> 126
      91 -> 188
      92 -> 124
      93 -> 206
      94 -> 104
      95 -> 205
      96 -> 56
      97 -> 83
      98 -> 169
      99 -> 128
      100 -> 247
      101 -> 43
      102 -> 130
      103 -> 173
      104 -> 63
      105 -> 166
      106 -> 73
      107 -> 172
      108 -> 84
      109 -> 125
      110 -> 198
      111 -> 116
      112 -> 154
      113 -> 28
      114 -> 108
      115 -> 38
      116 -> 194
      117 -> 55
      118 -> 97
      119 -> 123
      120 -> 19
      121 -> 66
      122 -> 0
      123 -> 99
      124 -> 150
      125 -> 219
      126 -> 234
      127 -> 121
      128 -> 109
      129 -> 220
      130 -> 36
      131 -> 93
      132 -> 155
      133 -> 212
      134 -> 3
      135 -> 177
      136 -> 222
      137 -> 80
      138 -> 14
      139 -> 88
      140 -> 95
      141 -> 210
      142 -> 143
      143 -> 225
      144 -> 106
      145 -> 187
      146 -> 59
      147 -> 229
      148 -> 254
      149 -> 91
      150 -> 196
      151 -> 87
      152 -> 9
      153 -> 127
      154 -> 175
      155 -> 216
      156 -> 237
      157 -> 57
      158 -> 135
      159 -> 178
      160 -> 85
      161 -> 232
      162 -> 118
      163 -> 157
      164 -> 48
      165 -> 51
      166 -> 218
      167 -> 255
      168 -> 68
      169 -> 227
      170 -> 11
      171 -> 96
      172 -> 115
      173 -> 163
      174 -> 204
      175 -> 110
      176 -> 23
      177 -> 251
      178 -> 39
      179 -> 44
      180 -> 190
      181 -> 42
      182 -> 207
      183 -> 208
      184 -> 65
      185 -> 164
      186 -> 134
      187 -> 133
      188 -> 180
      189 -> 29
      190 -> 79
      191 -> 186
      192 -> 230
      193 -> 170
      194 -> 171
      195 -> 103
      196 -> 137
      197 -> 67
      198 -> 165
      199 -> 238
      200 -> 231
      201 -> 74
      202 -> 46
      203 -> 45
      204 -> 226
      205 -> 245
      206 -> 191
      207 -> 49
      208 -> 211
      209 -> 117
      210 -> 152
      211 -> 136
      212 -> 138
      213 -> 64
      214 -> 202
      215 -> 129
      216 -> 94
      217 -> 131
      218 -> 47
      219 -> 16
      220 -> 167
      221 -> 22
      222 -> 7
      223 -> 156
      224 -> 146
      225 -> 140
      226 -> 13
      227 -> 160
      228 -> 149
      229 -> 1
      230 -> 70
      231 -> 26
      232 -> 141
      233 -> 52
      234 -> 151
      235 -> 148
      236 -> 107
      237 -> 248
      238 -> 98
      239 -> 18
      240 -> 90
      241 -> 92
      242 -> 8
      243 -> 153
      244 -> 246
      245 -> 30
      246 -> 76
      247 -> 214
      248 -> 243
      249 -> 81
      250 -> 35
      251 -> 58
      252 -> 100
      253 -> 236
      254 -> 144
      else -> 41
    }
  }
}
