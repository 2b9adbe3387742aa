/*
 * Sends the client's connect, disconnect, send, query, token-check and one-time-token requests to
 * the server at the configured URL. Each call wraps its data in a request spec and posts it
 * through postForResult. Connect and disconnect first post a token-bearing payload, fall back to a
 * token-free one on an I/O error, and swallow any other failure. The other calls let failures
 * reach the caller. Messages come from a companion that decodes stored strings on first use and
 * caches them by slot.
 */
package com.intellij.cwm.client.transport

import com.intellij.cwm.client.transport.requests.ConnectSpec
import com.intellij.cwm.client.transport.requests.ConnectWithTokenSpec
import com.intellij.cwm.client.transport.requests.DisconnectSpec
import com.intellij.cwm.client.transport.requests.DisconnectWithTokenSpec
import com.intellij.cwm.client.transport.requests.OneTimeTokenSpec
import com.intellij.cwm.client.transport.requests.QuerySpec
import com.intellij.cwm.client.transport.requests.RequestSpec
import com.intellij.cwm.client.transport.requests.SendSpec
import com.intellij.cwm.client.transport.requests.TokenPairSpec
import com.intellij.remoteDev.downloader.exceptions.ErrorHttpResponseException
import com.jetbrains.codeWithMe.model.ConnectData
import com.jetbrains.codeWithMe.model.ConnectWithTokenData
import com.jetbrains.codeWithMe.model.DisconnectData
import com.jetbrains.codeWithMe.model.DisconnectWithTokenData
import com.jetbrains.codeWithMe.model.QueryRequest
import com.jetbrains.codeWithMe.model.QueryResponse
import com.jetbrains.codeWithMe.model.Request
import com.jetbrains.codeWithMe.model.Response
import com.jetbrains.codeWithMe.model.ResponseFactory
import com.jetbrains.codeWithMe.model.StringValue
import com.jetbrains.codeWithMe.model.TokenPair
import com.jetbrains.codeWithMe.model.TokenResult
import com.jetbrains.codeWithMe.model.Transport
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URI

class ClientTransport(private val config: TransportConfig) : BaseTransport(config as BaseConfig), TransportApi {
  /**
   * Rebuilt from config.serverUrl on every access, so a malformed URL fails each request at this
   * point rather than at construction.
   */
  override val uri: URI get() = URI(config.serverUrl)

  override fun connect(
    transport: Transport,
    connectionClientId: String,
    connectedClientMoniker: String?,
    connectedUserSubject: String?,
  ) {
    // The type check sits outside the try, so a config that is not a TokenConfig raises
    // IllegalArgumentException to the caller instead of being logged.
    val tokenConfig = requireNotNull(config as? TokenConfig) {
      decrypt(1730386140 - 9860, -1730386140 - -26238, 99435352477922L.toInt())
    }
    try {
      val connectRequest = ConnectWithTokenData(
        token = tokenConfig.token,
        clientId = tokenConfig.clientId,
        transport = transport,
        connectionClientId = connectionClientId,
        connectedClientMoniker = connectedClientMoniker?.let { StringValue(it) },
        connectedUserSubject = connectedUserSubject?.let { StringValue(it) }
      )
      // The parsed response is discarded; only whether the post throws matters here.
      doPostWithContentAsResult<BasicResponse>(ConnectWithTokenSpec(uri, connectRequest))
    }
    catch (e: IOException) {
      // on an I/O error the request is sent again without the token data
      logger.info(decrypt(1730386140 - 9853, 1730386140 - 13870, 99435352477922L.toInt()), e)
      // The fallback carries only transport and connectionClientId, dropping moniker and subject.
      // It runs outside any try, so its own failure propagates to the caller.
      postForResult<BasicResponse>(ConnectSpec(uri, ConnectData(transport, connectionClientId)), ResponseFactory.instance())
    }
    catch (e: Throwable) {
      // Every non-I/O failure, including a 404 mapped by the helper, is logged and swallowed, so
      // connect returns normally.
      logger.warn(decrypt(1730386140 - 9854, 1730386140 - 19753, 99435352477922L.toInt()), e)
    }
  }

  override fun disconnect(
    transport: Transport,
    connectionTimeMs: Long,
    disconnectReason: String,
    connectionClientId: String,
    disconnectedClientMoniker: String?,
    disconnectedUserSubject: String?
  ) {
    val tokenConfig = requireNotNull(config as? TokenConfig) {
      decrypt(-988085255, 988084209, 55668059185481L.toInt())
    }
    try {
      val disconnectRequest = DisconnectWithTokenData(
        token = tokenConfig.token,
        clientId = tokenConfig.clientId,
        transport = transport,
        connectionTimeMs = connectionTimeMs,
        disconnectReason = disconnectReason,
        connectionClientId = connectionClientId,
        disconnectedClientMoniker = disconnectedClientMoniker?.let { StringValue(it) },
        disconnectedUserSubject = disconnectedUserSubject?.let { StringValue(it) }
      )
      // As with connect, the response body is ignored and only success or an exception counts.
      doPostWithContentAsResult<BasicResponse>(DisconnectWithTokenSpec(uri, disconnectRequest))
    }
    catch (e: IOException) {
      // on an I/O error the request is sent again without the token data
      logger.info(decrypt(-988085254, 988060690, 55668059185481L.toInt()), e)
      // The fallback keeps connection time and reason but drops moniker and subject, and its
      // errors are not caught.
      postForResult<BasicResponse>(
        DisconnectSpec(uri, DisconnectData(transport, connectionTimeMs, disconnectReason, connectionClientId)),
        ResponseFactory.instance()
      )
    }
    catch (e: Throwable) {
      // Any other failure is logged at warn level and not rethrown.
      logger.warn(decrypt(-988085253, -988075241, 55668059185481L.toInt()), e)
    }
  }

  override fun send(request: Request): Response {
    // Goes through the helper, so a 404 reply surfaces as NotFoundException and other HTTP errors
    // propagate unchanged.
    return doPostWithContentAsResult<Response>(SendSpec(uri, request))
  }

  override fun query(request: QueryRequest): QueryResponse {
    return doPostWithContentAsResult<QueryResponse>(QuerySpec(uri, request))
  }

  override fun checkToken() {
    val tokenConfig = requireNotNull(config as? TokenConfig) {
      // Unlike connect, checkToken has no catch, so a rejected token reaches the caller as an
      // exception.
      decrypt(1348054950 + 15171, -1348054950 - 12665, 69443978152025L.toInt())
    }
    val tokenPair = TokenPair(tokenConfig.token, tokenConfig.clientId)
    doPostWithContentAsResult<BasicResponse>(TokenPairSpec(uri, tokenPair))
  }

  override fun exchangeOneTimeToken(oneTimeToken: String): TokenResult {
    // Only the config type is checked. The posted token comes from the argument, and the call
    // bypasses the helper, so a 404 here is not mapped to NotFoundException.
    requireNotNull(config as? OneTimeTokenConfig) {
      decrypt(776851890 + 22665, -776851890 - 29910, 109890256341133L.toInt())
    }
    return postForResult<TokenResult>(OneTimeTokenSpec(uri, oneTimeToken), ResponseFactory.instance()).first
  }

  /**
   * Returns the first element of the pair from postForResult. Reified so the response type reaches
   * postForResult at each call site.
   */
  private inline fun <reified TResp : Any> doPostWithContentAsResult(request: RequestSpec): TResp {
    try {
      return postForResult<TResp>(request, ResponseFactory.instance()).first
    }
    catch (e: ErrorHttpResponseException) {
      // Only 404 is translated, keeping the presentable message and the original as cause. Every
      // other status is rethrown as is.
      if (e.responseCode == HttpURLConnection.HTTP_NOT_FOUND)
        throw NotFoundException(e.presentableMessage, e)
      throw e
    }
  }

  // Decodes the encrypted string constants of this class.
  private companion object {
    /**
     * Filled once in init and read by decrypt by slot index.
     */
    private val encryptedStrings: Array<String?>
    /**
     * Per-slot cache of decoded results, empty until decrypt first fills a slot.
     */
    private val decryptedStrings: Array<String?>

    init {
      // Seventeen slots. Any slot index decrypt computes outside this range throws an index
      // exception.
      val strings = arrayOfNulls<String>(17)
      var count = 0
      var data = ""
      // The first chunk of each block takes its length from this constant, and later chunks take
      // theirs from the prefix character read below.
      var chunkLength = '\r'.code
      var key = 75
      var position = -1
      var secondBlock = false
      // each block is a sequence of chunks, every chunk after the first one prefixed by its length
      while (true) {
        // Skips the prefix character, or for the first chunk moves from -1 to 0.
        position++
        strings[count++] = unscramble(data.substring(position, position + chunkLength), key)
        position += chunkLength
        // A character remaining after the chunk is the next chunk's length prefix; running off the
        // end finishes the block.
        if (position < data.length) {
          chunkLength = data[position].code
          continue
        }
        // The loop ends after the second block, so exactly two blocks are read.
        if (secondBlock) break
        secondBlock = true
        data = ""
        chunkLength = '6'.code
        key = 65
        position = -1
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(17)
    }

    /**
     * Each character is XORed with the block key combined with a mask that cycles every seven
     * positions; index 8 gives 8 % 7 = 1 and mask 59.
     */
    private fun unscramble(chunk: String, key: Int): String {
      val chars = chunk.toCharArray()
      for (i in chars.indices) {
        val mask = when (i % 7) {
          0 -> 93
          1 -> 59
          2 -> 35
          3 -> 28
          4 -> 96
          5 -> 5
          else -> 36
        }
        chars[i] = (chars[i].code xor (key xor mask)).toChar()
      }
      // Interning makes equal decoded strings share one instance.
      return String(chars).intern()
    }

    private fun decrypt(index: Int, seed: Int, salt: Int): String {
      // The three arguments fold into a 16-bit slot, so call sites pass matched triples rather
      // than a plain index.
      val slot = (index xor salt xor 0xffffa2b9.toInt()) and 0xffff
      // A slot is decoded at most once per cache fill, and later calls return the cached string.
      decryptedStrings[slot]?.let { return it }
      // Fails with a null-pointer exception if the slot was never filled in init.
      val chars = encryptedStrings[slot]!!.toCharArray()
      // The first character's low byte, mapped through shuffle, sets the offset subtracted from
      // both keys.
      val offset = shuffle(chars[0].code and 0xff)
      val mixed = seed xor salt
      // Keys wrap into 0..255; a low byte of 10 with offset 20 gives -10, corrected to 246.
      var evenKey = (mixed and 0xff) - offset
      if (evenKey < 0) evenKey += 256
      // The odd-position key comes from the second byte of seed XOR salt, reduced the same way.
      var oddKey = ((mixed and 0xffff) ushr 8) - offset
      if (oddKey < 0) oddKey += 256
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // Rotates the key right by three bits within a byte and mixes in the decoded character.
          // Key 1 becomes 32 before the XOR, so each character depends on all earlier same-parity
          // characters and decoding must run in order.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val result = String(chars).intern()
      // Stores the result so the slot is decoded at most once.
      decryptedStrings[slot] = result
      return result
    }

    /**
     * Fixed lookup from a byte value to another value in 0..255; 255 and any value outside the
     * listed cases take the else branch.
     */
    private fun shuffle(value: Int): Int = when (value) {
      0 -> 60; 1 -> 90; 2 -> 136; 3 -> 234; 4 -> 73; 5 -> 100; 6 -> 205; 7 -> 130
      8 -> 3; 9 -> 80; 10 -> 124; 11 -> 228; 12 -> 157; 13 -> 145; 14 -> 231; 15 -> 153
      16 -> 8; 17 -> 245; 18 -> 242; 19 -> 174; 20 -> 147; 21 -> 77; 22 -> 86; 23 -> 253
      24 -> 163; 25 -> 28; 26 -> 203; 27 -> 229; 28 -> 85; 29 -> 154; 30 -> 211; 31 -> 55
      32 -> 94; 33 -> 4; 34 -> 46; 35 -> 171; 36 -> 33; 37 -> 63; 38 -> 190; 39 -> 237
      40 -> 10; 41 -> 159; 42 -> 129; 43 -> 109; 44 -> 212; 45 -> 146; 46 -> 36; 47 -> 62
      48 -> 194; 49 -> 215; 50 -> 53; 51 -> 72; 52 -> 22; 53 -> 220; 54 -> 37; 55 -> 120
      56 -> 95; 57 -> 128; 58 -> 40; 59 -> 13; 60 -> 27; 61 -> 25; 62 -> 81; 63 -> 39
      64 -> 179; 65 -> 0; 66 -> 110; 67 -> 167; 68 -> 76; 69 -> 91; 70 -> 188; 71 -> 121
      72 -> 50; 73 -> 70; 74 -> 126; 75 -> 139; 76 -> 54; 77 -> 202; 78 -> 23; 79 -> 9
      80 -> 18; 81 -> 84; 82 -> 44; 83 -> 123; 84 -> 161; 85 -> 148; 86 -> 66; 87 -> 191
      88 -> 225; 89 -> 45; 90 -> 151; 91 -> 75; 92 -> 150; 93 -> 16; 94 -> 158; 95 -> 178
      96 -> 230; 97 -> 133; 98 -> 131; 99 -> 177; 100 -> 112; 101 -> 187; 102 -> 160; 103 -> 107
      104 -> 155; 105 -> 240; 106 -> 98; 107 -> 43; 108 -> 105; 109 -> 198; 110 -> 182; 111 -> 99
      112 -> 196; 113 -> 26; 114 -> 19; 115 -> 135; 116 -> 156; 117 -> 141; 118 -> 74; 119 -> 172
      120 -> 207; 121 -> 165; 122 -> 111; 123 -> 125; 124 -> 103; 125 -> 175; 126 -> 32; 127 -> 82
      128 -> 183; 129 -> 168; 130 -> 162; 131 -> 223; 132 -> 108; 133 -> 6; 134 -> 232; 135 -> 152
      136 -> 65; 137 -> 2; 138 -> 93; 139 -> 21; 140 -> 118; 141 -> 57; 142 -> 14; 143 -> 201
      144 -> 249; 145 -> 88; 146 -> 250; 147 -> 176; 148 -> 169; 149 -> 246; 150 -> 200; 151 -> 15
      152 -> 184; 153 -> 24; 154 -> 254; 155 -> 195; 156 -> 224; 157 -> 41; 158 -> 78; 159 -> 142
      160 -> 193; 161 -> 227; 162 -> 213; 163 -> 199; 164 -> 189; 165 -> 116; 166 -> 221; 167 -> 180
      168 -> 218; 169 -> 239; 170 -> 241; 171 -> 64; 172 -> 68; 173 -> 52; 174 -> 17; 175 -> 104
      176 -> 7; 177 -> 11; 178 -> 209; 179 -> 166; 180 -> 204; 181 -> 243; 182 -> 206; 183 -> 114
      184 -> 122; 185 -> 79; 186 -> 144; 187 -> 132; 188 -> 12; 189 -> 20; 190 -> 102; 191 -> 115
      192 -> 185; 193 -> 87; 194 -> 143; 195 -> 51; 196 -> 101; 197 -> 216; 198 -> 48; 199 -> 134
      200 -> 71; 201 -> 226; 202 -> 119; 203 -> 67; 204 -> 137; 205 -> 236; 206 -> 164; 207 -> 252
      208 -> 222; 209 -> 255; 210 -> 214; 211 -> 49; 212 -> 233; 213 -> 210; 214 -> 56; 215 -> 192
      216 -> 61; 217 -> 59; 218 -> 217; 219 -> 69; 220 -> 235; 221 -> 208; 222 -> 35; 223 -> 42
      224 -> 1; 225 -> 238; 226 -> 138; 227 -> 170; 228 -> 34; 229 -> 97; 230 -> 181; 231 -> 244
      232 -> 5; 233 -> 83; 234 -> 30; 235 -> 251; 236 -> 38; 237 -> 89; 238 -> 127; 239 -> 29
      240 -> 247; 241 -> 31; 242 -> 96; 243 -> 47; 244 -> 92; 245 -> 173; 246 -> 58; 247 -> 149
      248 -> 186; 249 -> 106; 250 -> 197; 251 -> 219; 252 -> 248; 253 -> 117; 254 -> 113
      else -> 140
    }
  }
}
