/*
 * Adds causality metadata to outgoing RPC call requests on the frontend and waits on causality
 * data that comes back with call results. interceptCallRequest first runs withClock, which adds
 * the client database clock, and then withPatchEngine, which adds the id of the last queued async
 * frontend request. Each step adds one entry to the request's meta map or leaves the request as it
 * is. interceptCallResult reads a clock from the result meta and suspends in clock.await(). Meta
 * keys and log text are produced by decrypt, which decodes entries of encodedStrings into the
 * decodedStrings cache the first time each one is used.
 */
package com.intellij.platform.kernel.frontend.split

import com.intellij.openapi.application.ApplicationManager
import com.jetbrains.rd.platform.codeWithMe.patchEngine.PatchEngineSynchronizationData
import com.jetbrains.rdclient.client.frontendSessionOrNull
import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.jetbrains.rhizomedb.DbContext
import fleet.kernel.TimedOutWaitingForClockException
import fleet.kernel.Transactor
import fleet.kernel.await
import fleet.kernel.db
import fleet.kernel.rebase.clientClock
import fleet.rpc.client.RpcCausalityTimeout
import fleet.rpc.client.RpcInterceptor
import fleet.rpc.core.RpcMessage
import fleet.util.CompressedVectorClock
import fleet.util.WithoutCausalityContextElement
import fleet.util.logging.KLogger
import fleet.util.logging.KLoggers
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlin.coroutines.coroutineContext

internal object ClientCausalityRequestInterceptor : RpcInterceptor {
  // Packed string table; each entry is decoded on first use by decrypt().
  private val encodedStrings: Array<String?> = unpackStrings()
  /**
   * Holds one slot per table entry and starts out all null; decrypt fills a slot the first time it
   * is asked for it, so every slot index it computes must fall in 0..9.
   */
  private val decodedStrings: Array<String?> = arrayOfNulls(10)

  /**
   * Because the serializer is nullable, a JSON null decodes to null, and interceptCallResult then
   * returns without waiting.
   */
  private val clockSerializer: KSerializer<CompressedVectorClock?> =
    CompressedVectorClock.serializer().nullable

  override suspend fun interceptCallRequest(request: RpcMessage.CallRequest): RpcMessage.CallRequest {
    // The steps run in a fixed order, so a request may leave with zero, one or two extra meta
    // entries.
    return withClock(request).let { withPatchEngine(it) }
  }

  private suspend fun withClock(request: RpcMessage.CallRequest): RpcMessage.CallRequest {
    // toInt() keeps only the low 32 bits of the literal; decrypt uses this seed both to pick the
    // string slot and to build the key.
    val seed = 38664421155529L.toInt()
    // When the coroutine context carries this element, the caller has opted out, and the request
    // goes out with no clock.
    if (coroutineContext[WithoutCausalityContextElement] != null) {
      return request
    }

    // Checking first means db() is only reached when a DbContext is bound.
    if (!DbContext.isBound()) {
      return request
    }
    val clock = db().clientClock ?: return request
    val elem = Json.encodeToJsonElement(clockSerializer, clock.compressed())
    // Map.plus returns a new map in which this key replaces any entry that already has it; copy
    // keeps every other field of the request.
    return request.copy(meta = request.meta + (decrypt(1125548311, 1125572804, seed) to elem))
  }

  private val patchEngineSerializer: KSerializer<PatchEngineSynchronizationData?> = PatchEngineSynchronizationData.serializer().nullable
  
  private fun withPatchEngine(request: RpcMessage.CallRequest): RpcMessage.CallRequest {
    val seed = 8496113131069L.toInt()
    // With no frontend session, or a disposed one, there is no executor to ask, so the request is
    // returned unchanged.
    val session = ApplicationManager.getApplication().frontendSessionOrNull ?: return request
    if (session.isDisposed) {
      return request
    }
    val lastQueuedRequest = FrontendAsyncRequestExecutor.getInstance(session).lastQueuedRequest
    // The check treats -1L as "nothing queued", so only a real request id is attached.
    if (lastQueuedRequest == -1L) return request
    val data = PatchEngineSynchronizationData(lastQueuedRequest)
    val elem = Json.encodeToJsonElement(patchEngineSerializer, data)
    return request.copy(meta = request.meta + (decrypt(667827681, 667832633, seed) to elem))
  }

  override suspend fun interceptCallResult(displayName: String, result: RpcMessage.CallResult) {
    val seed = 63480734074424L.toInt()
    try {
      // If the key is missing, the call returns without waiting; serialization errors are not
      // caught here and propagate to the caller.
      val elem: JsonElement = result.meta[decrypt(1117447651, 1117430240, seed)] ?: return
      val clock = Json.decodeFromJsonElement(clockSerializer, elem) ?: return
      // The guard skips building the concatenated message when trace logging is off.
      if (log.isTraceEnabled) {
        log.trace(decrypt(1117447650, -1117444617, seed) + coroutineContext[Transactor] +
                  decrypt(1117447649, -1117438056, seed) + clock)
      }
      // Suspends until the clock is satisfied; only a timeout is handled below, and it becomes
      // RpcCausalityTimeout with the original exception as its cause.
      clock.await()
    }
    catch (e: TimedOutWaitingForClockException) {
      if (log.isWarnEnabled) {
        log.warn(e, displayName + decrypt(1117447648, 1117424890, seed))
      }
      throw RpcCausalityTimeout(decrypt(1117447663, 1117449612, seed), e)
    }
  }

  private val log: KLogger = KLoggers.logger(ClientCausalityRequestInterceptor::class)

  /**
   * Each packed string holds records one after another: the caller gives the first record's
   * length, and each later length is read from the char that follows the previous record, so the
   * loop's pos++ steps over that length char; the decoded, interned records fill the table in
   * order.
   */
  private fun unpackStrings(): Array<String?> {
    val table = arrayOfNulls<String>(10)
    var count = 0

    fun unpack(packed: String, firstLength: Int, xorKey: Int) {
      var length = firstLength
      var pos = -1
      while (true) {
        pos++
        val chars = packed.substring(pos, pos + length).toCharArray()
        var i = 0
        do {
          // The key for each char is xorKey XORed with blockShift of its position modulo 7, so the
          // pattern repeats every seven chars.
          chars[i] = (chars[i].code xor (xorKey xor blockShift(i % 7))).toChar()
          i++
        } while (i < chars.size)
        table[count++] = String(chars).intern()
        pos += length
        if (pos >= packed.length) return
        length = packed[pos].code
      }
    }

    unpack("", '/'.code, 43)
    unpack("", '\''.code, 121)
    return table
  }

  /**
   * Positions 0..5 have their own values; position 6 uses the else branch.
   */
  private fun blockShift(position: Int): Int = when (position) {
    0 -> 68; 1 -> 39; 2 -> 11; 3 -> 108; 4 -> 98; 5 -> 50
    else -> 122
  }

  /**
   * The slot is index xor seed xor a constant, kept to 16 bits. Once a slot is decoded it is
   * cached, so later calls return the same interned string.
   */
  private fun decrypt(index: Int, mask: Int, seed: Int): String {
    val slot = (index xor seed xor 0x23df) and 0xffff
    if (decodedStrings[slot] == null) {
      val chars = encodedStrings[slot]!!.toCharArray()
      val shift = charShift(chars[0].code and 0xff)
      val key = mask xor seed
      // Two 8-bit keys come from the low and second bytes of mask xor seed, each reduced by shift
      // and wrapped into 0..255; for example, a low byte of 10 with a shift of 30 gives -20 + 256
      // = 236.
      var evenKey = (key and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((key and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (i in chars.indices) {
        // Even and odd positions use separate keys. After each char, its key is rotated right by 3
        // within 8 bits and XORed with the decoded char; for example, a key of 1 rotates to 32
        // before the XOR.
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      decodedStrings[slot] = String(chars).intern()
    }
    return decodedStrings[slot]!!
  }

  /**
   * Maps each byte value to a shift in 0..255; input 255 falls through to else.
   */
  private fun charShift(code: Int): Int = when (code) {
    0 -> 118; 1 -> 18; 2 -> 49; 3 -> 149; 4 -> 48; 5 -> 6; 6 -> 58; 7 -> 116
    8 -> 97; 9 -> 142; 10 -> 70; 11 -> 242; 12 -> 29; 13 -> 124; 14 -> 84; 15 -> 207
    16 -> 28; 17 -> 229; 18 -> 63; 19 -> 67; 20 -> 185; 21 -> 36; 22 -> 236; 23 -> 202
    24 -> 46; 25 -> 241; 26 -> 103; 27 -> 100; 28 -> 117; 29 -> 215; 30 -> 157; 31 -> 19
    32 -> 171; 33 -> 110; 34 -> 243; 35 -> 238; 36 -> 21; 37 -> 132; 38 -> 25; 39 -> 95
    40 -> 182; 41 -> 134; 42 -> 15; 43 -> 180; 44 -> 54; 45 -> 65; 46 -> 214; 47 -> 183
    48 -> 178; 49 -> 104; 50 -> 192; 51 -> 42; 52 -> 203; 53 -> 163; 54 -> 20; 55 -> 69
    56 -> 253; 57 -> 94; 58 -> 154; 59 -> 77; 60 -> 106; 61 -> 164; 62 -> 55; 63 -> 150
    64 -> 13; 65 -> 61; 66 -> 255; 67 -> 30; 68 -> 64; 69 -> 155; 70 -> 92; 71 -> 38
    72 -> 43; 73 -> 152; 74 -> 127; 75 -> 81; 76 -> 135; 77 -> 230; 78 -> 228; 79 -> 175
    80 -> 151; 81 -> 3; 82 -> 137; 83 -> 179; 84 -> 144; 85 -> 252; 86 -> 248; 87 -> 17
    88 -> 204; 89 -> 102; 90 -> 62; 91 -> 99; 92 -> 168; 93 -> 0; 94 -> 9; 95 -> 220
    96 -> 233; 97 -> 112; 98 -> 85; 99 -> 181; 100 -> 145; 101 -> 147; 102 -> 239; 103 -> 128
    104 -> 246; 105 -> 232; 106 -> 235; 107 -> 105; 108 -> 159; 109 -> 146; 110 -> 173; 111 -> 156
    112 -> 1; 113 -> 5; 114 -> 237; 115 -> 114; 116 -> 138; 117 -> 78; 118 -> 35; 119 -> 167
    120 -> 129; 121 -> 153; 122 -> 187; 123 -> 211; 124 -> 31; 125 -> 75; 126 -> 7; 127 -> 2
    128 -> 158; 129 -> 74; 130 -> 250; 131 -> 141; 132 -> 113; 133 -> 161; 134 -> 123; 135 -> 8
    136 -> 88; 137 -> 189; 138 -> 80; 139 -> 201; 140 -> 140; 141 -> 39; 142 -> 191; 143 -> 170
    144 -> 56; 145 -> 101; 146 -> 82; 147 -> 125; 148 -> 83; 149 -> 66; 150 -> 119; 151 -> 41
    152 -> 40; 153 -> 186; 154 -> 10; 155 -> 206; 156 -> 87; 157 -> 22; 158 -> 33; 159 -> 133
    160 -> 223; 161 -> 53; 162 -> 148; 163 -> 60; 164 -> 72; 165 -> 197; 166 -> 136; 167 -> 166
    168 -> 231; 169 -> 71; 170 -> 216; 171 -> 47; 172 -> 51; 173 -> 44; 174 -> 45; 175 -> 120
    176 -> 73; 177 -> 108; 178 -> 198; 179 -> 194; 180 -> 121; 181 -> 162; 182 -> 227; 183 -> 208
    184 -> 131; 185 -> 89; 186 -> 184; 187 -> 57; 188 -> 115; 189 -> 27; 190 -> 59; 191 -> 109
    192 -> 225; 193 -> 199; 194 -> 254; 195 -> 234; 196 -> 196; 197 -> 245; 198 -> 205; 199 -> 32
    200 -> 50; 201 -> 244; 202 -> 169; 203 -> 96; 204 -> 52; 205 -> 93; 206 -> 226; 207 -> 165
    208 -> 16; 209 -> 111; 210 -> 91; 211 -> 79; 212 -> 98; 213 -> 240; 214 -> 247; 215 -> 251
    216 -> 200; 217 -> 12; 218 -> 213; 219 -> 11; 220 -> 195; 221 -> 24; 222 -> 210; 223 -> 34
    224 -> 68; 225 -> 212; 226 -> 23; 227 -> 209; 228 -> 14; 229 -> 90; 230 -> 224; 231 -> 218
    232 -> 130; 233 -> 176; 234 -> 139; 235 -> 122; 236 -> 126; 237 -> 76; 238 -> 193; 239 -> 37
    240 -> 177; 241 -> 172; 242 -> 188; 243 -> 174; 244 -> 219; 245 -> 217; 246 -> 222; 247 -> 143
    248 -> 4; 249 -> 190; 250 -> 86; 251 -> 160; 252 -> 107; 253 -> 249; 254 -> 221
    else -> 26
  }
}
