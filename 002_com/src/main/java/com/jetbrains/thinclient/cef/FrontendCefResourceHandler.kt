/*
 * Serves one CEF resource request by forwarding it through the rd model `RdCefBrowser` and
 * streaming the reply back in chunks. `processRequest` starts the `resourceRequest` task, stores
 * the returned `RdCefResponse` and resumes CEF, which then calls `getResponseHeaders` and
 * repeatedly `readResponse`. `readResponse` drains a local `ByteBuffer` and, once it is empty,
 * asks `nextDataChunk` for more until a short chunk marks the end. Both remote calls are bound to
 * one lifetime that `cancel` terminates, and debug messages are built from a string table decoded
 * lazily in the companion.
 */
package com.jetbrains.thinclient.cef

import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.util.registry.Registry
import com.jetbrains.rd.framework.RdTaskResult
import com.jetbrains.rd.ide.model.RdCefBrowser
import com.jetbrains.rd.ide.model.RdCefFrame
import com.jetbrains.rd.ide.model.RdCefResourceRequest
import com.jetbrains.rd.ide.model.RdCefResponse
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.IScheduler
import com.jetbrains.rd.util.string.printToString
import org.cef.callback.CefCallback
import org.cef.handler.CefLoadHandler
import org.cef.handler.CefResourceHandler
import org.cef.misc.IntRef
import org.cef.misc.StringRef
import org.cef.network.CefRequest
import org.cef.network.CefResponse
import java.nio.ByteBuffer

private val LOG = logger<FrontendCefResourceHandler>()

class FrontendCefResourceHandler(
  private val browserId: Int,
  private val model: RdCefBrowser,
  private val frame: RdCefFrame?,
  private val requestId: Long,
  private val callbackScheduler: IScheduler,
) : CefResourceHandler {
  companion object {
    private val shifts = intArrayOf(
      173, 58, 72, 134, 81, 227, 90, 92, 74, 225, 47, 245, 56, 26, 38, 111,
      53, 156, 127, 223, 62, 210, 214, 151, 75, 61, 237, 52, 241, 50, 215, 187,
      36, 43, 185, 229, 14, 120, 137, 178, 97, 145, 121, 165, 0, 29, 160, 201,
      161, 104, 181, 34, 251, 79, 149, 39, 48, 3, 226, 54, 174, 24, 68, 182,
      243, 220, 184, 45, 183, 190, 208, 46, 108, 126, 67, 212, 7, 64, 153, 12,
      136, 172, 30, 162, 200, 203, 60, 157, 197, 235, 114, 231, 238, 221, 80, 140,
      154, 82, 232, 94, 96, 159, 115, 122, 42, 133, 242, 152, 195, 70, 233, 105,
      31, 35, 1, 250, 69, 33, 11, 10, 253, 5, 252, 110, 170, 141, 204, 88,
      135, 125, 143, 171, 211, 15, 32, 236, 240, 130, 132, 78, 239, 13, 116, 167,
      37, 192, 27, 117, 123, 83, 103, 191, 164, 255, 209, 119, 113, 147, 202, 213,
      199, 169, 194, 254, 86, 55, 234, 20, 41, 17, 175, 19, 186, 112, 150, 91,
      9, 76, 224, 102, 228, 198, 217, 87, 205, 73, 23, 168, 84, 206, 77, 22,
      189, 142, 179, 8, 57, 155, 6, 207, 124, 193, 4, 216, 128, 218, 98, 25,
      21, 129, 89, 196, 244, 93, 118, 99, 59, 63, 95, 109, 51, 230, 248, 246,
      65, 85, 144, 40, 18, 176, 148, 158, 2, 166, 188, 100, 107, 222, 177, 106,
      49, 139, 131, 66, 146, 28, 247, 44, 219, 163, 138, 101, 249, 16, 180, 71,
    )

    /**
     * Filled once by `init`; `decryptString` reads its entries and caches the decoded forms in
     * `decryptedStrings` at the same index.
     */
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    init {
      val strings = arrayOfNulls<String>(31)
      var count = 0
      val masks = intArrayOf(75, 62, 11, 119, 61, 42, 83)
      // Each segment packs its entries back to back; every entry after the first is prefixed by its length
      for ((data, firstLength, key) in listOf(Triple("", 5, 89), Triple("", 19, 83))) {
        var length = firstLength
        var pos = 0
        while (true) {
          val chars = data.substring(pos, pos + length).toCharArray()
          var j = 0
          do {
            // Each character is XORed with the segment key combined with a mask that cycles every
            // seven characters.
            chars[j] = (chars[j].code xor (key xor masks[j % 7])).toChar()
            j++
          } while (j < chars.size)
          strings[count++] = String(chars).intern()
          pos += length
          if (pos >= data.length) break
          length = data[pos].code
          pos++
        }
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(31)
    }

    // Decodes the table entry at index with the given seed and caches the result
    private fun decryptString(index: Int, seed: Int): String {
      // A cached entry is returned as is, so the seed only matters on the first call for each
      // index.
      decryptedStrings[index]?.let { return it }
      val chars = encryptedStrings[index]!!.toCharArray()
      // The low byte of the entry's first character picks the shift from the `shifts` table.
      val shift = shifts[chars[0].code and 0xff]
      // The low seed byte keys even positions and the next byte keys odd ones, wrapped into
      // 0..255; for seed 0x835E and a shift of 100, `evenKey` is 94-100+256 = 250 and `oddKey` is
      // 131-100 = 31.
      var evenKey = (seed and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      var oddKey = ((seed and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // The key is rotated right by three bits within a byte and mixed with the character just
          // decoded, so every position depends on all earlier ones of the same parity.
          evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[i].code) and 0xff
        } else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val decrypted = String(chars).intern()
      decryptedStrings[index] = decrypted
      return decrypted
    }
  }

  private val lifetime = LifetimeDefinition()

  // Set only when `resourceRequest` succeeds; `getResponseHeaders` and `readResponse` read it, so
  // they must not run before that success.
  private lateinit var responseModel: RdCefResponse

  // The registry value, with default 16 and bounds 1 and 1024, is in KiB, so by default a chunk
  // holds 16384 bytes.
  private val packetSize = Registry.intValue(decryptString(2, 0x835E), 16, 1, 1024) * 1024

  // Flipping the empty buffer sets its limit to 0, so the first `readResponse` finds nothing and
  // fetches a chunk.
  private val buffer = ByteBuffer.allocate(packetSize).flip()

  private var eof: Boolean = false

  override fun processRequest(request: CefRequest, callback: CefCallback): Boolean {
    log { "${decryptString(16, 0xE416)}$request" }
    val reqModel = RdCefResourceRequest(request.toModel(), frame)
    model.resourceRequest.startAndAdviseOn(lifetime, callbackScheduler, reqModel) { result ->
      when (result) {
        is RdTaskResult.Success -> {
          responseModel = result.value
          log { "${decryptString(18, 0x007B)}${responseModel.printToString()}" }
          // A negative status from the remote side aborts the request instead of continuing to
          // headers.
          if (responseModel.status < 0) {
            callback.cancel()
          } else {
            callback.Continue()
          }
        }
        is RdTaskResult.Cancelled -> {
          log { decryptString(19, 0x094B) }
          callback.cancel()
        }
        is RdTaskResult.Fault -> {
          log { decryptString(20, 0x46FC) }
          callback.cancel()
        }
      }
    }
    // Returning true tells CEF the request is being handled, with the outcome reported later
    // through `callback`.
    return true
  }

  override fun getResponseHeaders(response: CefResponse, responseLengthRef: IntRef, redirectUrlRef: StringRef) {
    log { decryptString(21, 0x450D) }
    response.error = CefLoadHandler.ErrorCode.findByCode(responseModel.errorCode)
    response.status = responseModel.status
    response.statusText = responseModel.statusText
    response.mimeType = responseModel.mimeType
    // If several headers share a name, `associate` keeps only the last value.
    response.headerMap = responseModel.headers.associate { it.name to it.value }
    responseLengthRef.set(responseModel.length)
    redirectUrlRef.set(responseModel.redirectUrl)
  }

  override fun readResponse(dataOut: ByteArray, bytesToRead: Int, bytesRead: IntRef, callback: CefCallback): Boolean {
    val avail = buffer.remaining()
    if (avail > 0) {
      // For example, 8192 bytes requested with 16384 buffered copies 8192 and leaves 8192 for the
      // next call.
      val portion = bytesToRead.coerceAtMost(avail)
      buffer.get(dataOut, 0, portion)
      bytesRead.set(portion)
      log { "${decryptString(22, 0x47B6)}$portion${decryptString(23, 0x8750)}" }
      return true
    }

    // A zero count with a true return means data is pending and CEF waits for `callback`.
    bytesRead.set(0)

    if (eof) {
      log { decryptString(24, 0x0AEF) }
      // Returning false ends the response body.
      return false
    }

    // Clearing resets the position to 0 and the limit to capacity so the next chunk can be written
    // in.
    buffer.clear()
    log { decryptString(25, 0xB57F) }
    responseModel.nextDataChunk.startAndAdviseOn(lifetime, callbackScheduler, buffer.capacity()) { result ->
      when (result) {
        is RdTaskResult.Success<ByteArray> -> {
          buffer.put(result.value)
          // A chunk shorter than the capacity is treated as the last: 5000 bytes into 16384 leaves
          // 11384 free, so `eof` becomes true, while a full chunk leads to one more fetch.
          eof = buffer.hasRemaining()
          // Flipping makes the bytes just written readable from position 0 up to the chunk length.
          buffer.flip()
          log { "${decryptString(27, 0x3B14)}${eof}" }
          callback.Continue()
        }
        is RdTaskResult.Cancelled -> {
          log { decryptString(28, 0x66CB) }
          callback.cancel()
        }
        is RdTaskResult.Fault -> {
          log { decryptString(29, 0xD801) }
          callback.cancel()
        }
      }
    }
    return true
  }

  override fun cancel() {
    log { decryptString(30, 0xE91F) }
    // Terminating the lifetime ends the rd task subscriptions bound to it by both requests.
    lifetime.terminate()
  }

  private fun log(messageProvider: () -> String) {
    // Returning early skips building the message and decoding any string when debug logging is
    // off.
    if (!LOG.isDebugEnabled) return

    LOG.debug("${decryptString(13, 0x0ADC)}$browserId${decryptString(14, 0x5D7B)}$requestId${decryptString(15, 0x64DE)}${messageProvider()}")
  }
}
