/*
 * Runs one connection attempt to a peer. It opens a session under a lifetime nested in the
 * caller's, attaches and registers that session, verifies it with the registry, and then tries to
 * complete the shared future with it. If opening returns null, verification fails, the future was
 * already completed, or any non-cancellation error is thrown, the attempt passes the same retry
 * counter, future, endpoint and nested lifetime to TransportCreatorRegistry.scheduleRetry instead.
 * The log texts come from a companion that decodes its string constants once in its initializer
 * and decrypts each slot on first use, caching the result.
 */
package com.intellij.platform.split.connection.creator

import com.intellij.openapi.diagnostic.debug
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import java.util.concurrent.CancellationException
import java.util.concurrent.CompletableFuture
import java.util.concurrent.atomic.AtomicInteger

/**
 * Bundles the inputs of a single attempt. The retry counter, future, endpoint and attempt number
 * are passed unchanged to every scheduleRetry call.
 */
private class ConnectAttempt(
  private val lifetimeDefinition: LifetimeDefinition,
  private val peer: Peer,
  private val logPrefix: String,
  private val attempt: Int,
  private val registry: TransportCreatorRegistry,
  private val future: CompletableFuture<TransportInfo>,
  private val retryCounter: AtomicInteger,
  private val endpoint: String,
) {
  /**
   * Every non-cancellation path returns normally, so the outcome is reported only through the
   * future or a scheduled retry.
   */
  suspend fun connect() {
    // This value is truncated to Int and is the seed of every decrypt call in this method.
    val seed = 59001725824072L.toInt()
    val logger = logger()
    logger.debug { "$logPrefix${decrypt(-1760139030 - -(-26500).toChar().code, -1760007960 + -(-106).toChar().code, seed)}" }

    // The nested lifetime ends when the parent lifetime ends. It is handed both to peer.open and
    // to each scheduleRetry, so the session and any retry are bound to this attempt.
    val connectLifetimeDef = lifetimeDefinition.createNested()
    // the exit without a session logs its own closing message instead of the common one
    var sessionMissing = false
    try {
      logger.debug { "$logPrefix${decrypt(-1760139030 - -(-26499).toChar().code, 1760139030 - (-10592).toChar().code, seed)}${peer.name}" }
      // A null result means no session was opened, and that case is handled as a retry rather than
      // as an error.
      val session = peer.open(connectLifetimeDef)
      logger.info("$logPrefix${decrypt(-1760139030 - -(-26502).toChar().code, -1760139030 - -(-26215).toChar().code, seed)}${session?.name}")
      if (session == null) {
        logger.debug { "$logPrefix${decrypt(-1760139030 - -(-26501).toChar().code, -1760139030 - -(-24188).toChar().code, seed)}" }
        TransportCreatorRegistry.scheduleRetry(retryCounter, registry, future, endpoint, attempt, logPrefix, peer, connectLifetimeDef)
        // The flag is set only after the retry is scheduled. The finally block then skips the
        // common closing log for this exit alone.
        sessionMissing = true
        logger.debug { "$logPrefix${decrypt(-1760139030 - -(-26504).toChar().code, 1760139030 - (-3057).toChar().code, seed)}" }

        return
      }

      // The session is attached and registered before verification, so verify checks a session the
      // registry already holds.
      session.attach(attempt)
      TransportCreatorRegistry.register(registry, logPrefix, session)

      // When verification fails, a retry is scheduled. The flag stays false here, so the finally
      // block still logs.
      if (!TransportCreatorRegistry.verify(registry, logPrefix, session)) {
        logger.info("$logPrefix${decrypt(-1760139030 - -(-26503).toChar().code, -1760139030 - -(-6076).toChar().code, seed)}${session.name}${decrypt(-1760139030 - -(-26506).toChar().code, 1760139030 - (-15259).toChar().code, seed)}")
        TransportCreatorRegistry.scheduleRetry(retryCounter, registry, future, endpoint, attempt, logPrefix, peer, connectLifetimeDef)

        return
      }

      logger.info("$logPrefix${decrypt(-1760139030 - -(-26492).toChar().code, 1760139030 - (-5027).toChar().code, seed)}${session.name}${decrypt(-1760139030 - -(-26491).toChar().code, -1760139030 - -(-7079).toChar().code, seed)}")
      // CompletableFuture.complete returns false when the future is already done, for example when
      // it was completed earlier or cancelled.
      val completed = future.complete(session)
      logger.debug { "$logPrefix${decrypt(-1760139030 - -(-26494).toChar().code, -1760007960 + -(-4980).toChar().code, seed)}${session.name}${decrypt(-1760139030 - -(-26493).toChar().code, -1760007960 + -(-3521).toChar().code, seed)}$completed" }
      if (!completed) {
        logger.warn("$logPrefix${decrypt(-1760139030 - -(-26496).toChar().code, 1760139030 - (-2598).toChar().code, seed)}${session.name}${decrypt(-1760139030 - -(-26495).toChar().code, -1760139030 - -(-16613).toChar().code, seed)}")
        // The session could not be delivered, so its transport is closed here before retrying
        // instead of being left open.
        session.transport().close()
        TransportCreatorRegistry.scheduleRetry(retryCounter, registry, future, endpoint, attempt, logPrefix, peer, connectLifetimeDef)
        return
      }

      logger.info("$logPrefix${decrypt(-1760139030 - -(-26498).toChar().code, -1760139030 - -(-19648).toChar().code, seed)}${session.name}")
    }
    catch (e: CancellationException) {
      throw e
    }
    catch (e: Throwable) {
      logger.debug("$logPrefix${decrypt(-1760139030 - -(-26497).toChar().code, -1760139030 - -(-22116).toChar().code, seed)}${peer.name}${decrypt(-1760139030 - -(-26484).toChar().code, -1760139030 - -(-11390).toChar().code, seed)}${e.message}", e)
      TransportCreatorRegistry.scheduleRetry(retryCounter, registry, future, endpoint, attempt, logPrefix, peer, connectLifetimeDef)
    }
    finally {
      if (!sessionMissing) {
        logger.debug { "$logPrefix${decrypt(-1760139030 - -(-26505).toChar().code, -1760139030 - -(-10809).toChar().code, seed)}" }
      }
    }
  }

  private companion object {
    /**
     * Both arrays are indexed by the same slot. The first is filled once in init, and the second
     * caches decrypt results lazily.
     */
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    init {
      val strings = arrayOfNulls<String>(18)
      var count = 0

      // each segment holds length-prefixed chunks, every char xored with the segment key and a 7-step mask
      fun decodeSegment(data: String, firstLength: Int, segmentKey: Int) {
        // The first chunk's length comes from the parameter. Each later chunk is preceded by one
        // char whose code gives its length.
        var chunkLength = firstLength
        var pos = 0
        while (true) {
          val chars = data.substring(pos, pos + chunkLength).toCharArray()
          for (j in chars.indices) {
            val mask = when (j % 7) { 0 -> 32; 1 -> 10; 2 -> 4; 3 -> 94; 4 -> 67; 5 -> 28; else -> 69 }
            // For example, at j = 3 with segmentKey 11 the mask is 94, and 11 xor 94 = 85, so that
            // char is xored with 85.
            chars[j] = (chars[j].code xor (segmentKey xor mask)).toChar()
          }
          // Decoded chunks are stored in order across all segments, because count is shared by
          // every call.
          strings[count++] = String(chars).intern()
          pos += chunkLength
          if (pos >= data.length) break
          // The char right after a chunk is read as the next chunk's length, and pos then moves
          // past it.
          chunkLength = data[pos].code
          pos++
        }
      }

      decodeSegment("", 21, 11)
      decodeSegment("", 25, 86)
      encryptedStrings = strings
      // All slots start out null, which is how decrypt tells that a slot has not been decoded yet.
      decryptedStrings = arrayOfNulls(18)
    }

    // decodes and caches the string constant selected by the given keys
    private fun decrypt(index: Int, key: Int, seed: Int): String {
      // The masked value is used directly as the array slot, so it must fall within the 18
      // entries.
      val slot = (index xor seed xor 0xffffad2e.toInt()) and 0xffff
      decryptedStrings[slot]?.let { return it }
      val chars = encryptedStrings[slot]!!.toCharArray()
      // The low byte of the first stored char selects a shift from a fixed 256-entry table. Codes
      // 0 through 254 are listed, and 255 falls to else.
      val shift = when (chars[0].code and 0xff) {
        0 -> 110; 1 -> 20; 2 -> 246; 3 -> 199; 4 -> 146; 5 -> 120; 6 -> 200; 7 -> 66; 8 -> 178; 9 -> 136
        10 -> 141; 11 -> 24; 12 -> 137; 13 -> 231; 14 -> 85; 15 -> 229; 16 -> 138; 17 -> 95; 18 -> 153; 19 -> 113
        20 -> 54; 21 -> 144; 22 -> 132; 23 -> 242; 24 -> 188; 25 -> 81; 26 -> 162; 27 -> 29; 28 -> 118; 29 -> 131
        30 -> 22; 31 -> 252; 32 -> 69; 33 -> 101; 34 -> 10; 35 -> 147; 36 -> 196; 37 -> 215; 38 -> 104; 39 -> 129
        40 -> 8; 41 -> 203; 42 -> 67; 43 -> 156; 44 -> 197; 45 -> 239; 46 -> 160; 47 -> 4; 48 -> 236; 49 -> 79
        50 -> 64; 51 -> 213; 52 -> 96; 53 -> 182; 54 -> 168; 55 -> 98; 56 -> 92; 57 -> 148; 58 -> 13; 59 -> 245
        60 -> 121; 61 -> 53; 62 -> 163; 63 -> 44; 64 -> 175; 65 -> 5; 66 -> 165; 67 -> 180; 68 -> 16; 69 -> 33
        70 -> 244; 71 -> 43; 72 -> 214; 73 -> 240; 74 -> 34; 75 -> 158; 76 -> 72; 77 -> 51; 78 -> 84; 79 -> 91
        80 -> 94; 81 -> 42; 82 -> 87; 83 -> 250; 84 -> 40; 85 -> 216; 86 -> 7; 87 -> 177; 88 -> 19; 89 -> 36
        90 -> 11; 91 -> 115; 92 -> 112; 93 -> 88; 94 -> 227; 95 -> 46; 96 -> 2; 97 -> 77; 98 -> 48; 99 -> 97
        100 -> 71; 101 -> 109; 102 -> 145; 103 -> 0; 104 -> 26; 105 -> 157; 106 -> 117; 107 -> 219; 108 -> 47; 109 -> 154
        110 -> 75; 111 -> 204; 112 -> 99; 113 -> 108; 114 -> 90; 115 -> 183; 116 -> 103; 117 -> 220; 118 -> 233; 119 -> 248
        120 -> 172; 121 -> 184; 122 -> 243; 123 -> 6; 124 -> 176; 125 -> 151; 126 -> 224; 127 -> 125; 128 -> 249; 129 -> 57
        130 -> 126; 131 -> 171; 132 -> 59; 133 -> 198; 134 -> 237; 135 -> 74; 136 -> 62; 137 -> 205; 138 -> 192; 139 -> 161
        140 -> 210; 141 -> 9; 142 -> 82; 143 -> 41; 144 -> 30; 145 -> 105; 146 -> 133; 147 -> 149; 148 -> 232; 149 -> 221
        150 -> 76; 151 -> 1; 152 -> 116; 153 -> 58; 154 -> 191; 155 -> 228; 156 -> 21; 157 -> 100; 158 -> 139; 159 -> 122
        160 -> 193; 161 -> 185; 162 -> 202; 163 -> 111; 164 -> 190; 165 -> 52; 166 -> 207; 167 -> 39; 168 -> 38; 169 -> 173
        170 -> 124; 171 -> 179; 172 -> 134; 173 -> 60; 174 -> 225; 175 -> 238; 176 -> 107; 177 -> 68; 178 -> 206; 179 -> 80
        180 -> 186; 181 -> 189; 182 -> 65; 183 -> 234; 184 -> 164; 185 -> 211; 186 -> 128; 187 -> 212; 188 -> 255; 189 -> 89
        190 -> 209; 191 -> 61; 192 -> 73; 193 -> 28; 194 -> 23; 195 -> 119; 196 -> 167; 197 -> 230; 198 -> 50; 199 -> 247
        200 -> 142; 201 -> 86; 202 -> 45; 203 -> 217; 204 -> 14; 205 -> 3; 206 -> 114; 207 -> 102; 208 -> 56; 209 -> 140
        210 -> 155; 211 -> 241; 212 -> 32; 213 -> 152; 214 -> 27; 215 -> 174; 216 -> 253; 217 -> 150; 218 -> 123; 219 -> 254
        220 -> 208; 221 -> 166; 222 -> 70; 223 -> 35; 224 -> 201; 225 -> 31; 226 -> 194; 227 -> 235; 228 -> 55; 229 -> 63
        230 -> 135; 231 -> 159; 232 -> 251; 233 -> 15; 234 -> 17; 235 -> 170; 236 -> 49; 237 -> 78; 238 -> 93; 239 -> 143
        240 -> 222; 241 -> 195; 242 -> 106; 243 -> 226; 244 -> 130; 245 -> 223; 246 -> 218; 247 -> 18; 248 -> 127; 249 -> 169
        250 -> 181; 251 -> 187; 252 -> 25; 253 -> 12; 254 -> 83
        else -> 37
      }
      val mixed = key xor seed
      // The subtraction wraps into the 0..255 range. For example, a low byte of 10 with a shift of
      // 20 gives -10, which becomes 246.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      // The second byte of the mixed key is shifted the same way and keys the odd positions.
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // The key is rotated right by 3 within 8 bits and then xored with the decoded char. For
          // example, key 9 rotates to 33 before the xor.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      // The string is interned and cached in its slot, so later calls with the same slot return
      // that instance without decoding again.
      val result = String(chars).intern()
      decryptedStrings[slot] = result
      return result
    }
  }
}
