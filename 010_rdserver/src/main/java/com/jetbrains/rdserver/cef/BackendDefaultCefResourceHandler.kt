/*
 * Proxies a CEF resource request through a java.net URLConnection: processRequest opens the
 * connection and copies the request's headers, method and body, then getResponseHeaders passes
 * status, headers, MIME type and length back to CEF and readResponse streams the body.
 * processRequest must run first because it assigns the lateinit connection that the later
 * callbacks read. Debug log texts come from an encoded string table that the companion builds at
 * class load and decodes lazily per entry.
 */
package com.jetbrains.rdserver.cef

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.platform.codeWithMe.cef.asByteArray
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection
import org.cef.callback.CefCallback
import org.cef.handler.CefResourceHandler
import org.cef.misc.IntRef
import org.cef.misc.StringRef
import org.cef.network.CefRequest
import org.cef.network.CefResponse

private val LOG = Logger.getInstance(BackendDefaultCefResourceHandler::class.java)

/**
 * Each processRequest call replaces the single connection field, so the later callbacks use
 * whichever connection was opened last.
 */
internal class BackendDefaultCefResourceHandler : CefResourceHandler {
  override fun processRequest(request: CefRequest, callback: CefCallback): Boolean {
    try {
      // openConnection does not connect yet, which lets the headers, method and body below be set
      // before any traffic.
      connection = URL(request.url).openConnection()
      // getHeaderMap fills the given map; since a HashMap keeps one value per key, a repeated
      // header name keeps only one value.
      HashMap<String, String>().also { request.getHeaderMap(it) }.forEach { (key, value) -> connection.setRequestProperty(key, value) }

      (connection as? HttpURLConnection)?.apply {
        // Redirects are not followed here, so a 3xx status and its Location header reach CEF
        // through getResponseHeaders.
        instanceFollowRedirects = false
        requestMethod = request.method
        // A null result skips the body entirely, so no output stream is opened for requests
        // without post data.
        request.postData.asByteArray()?.let { body ->
          doOutput = true
          outputStream.buffered().use { os ->
            os.write(body)
          }
        }
      }
    }
    catch (e: IOException) {
      // Returning false without calling Continue makes CEF drop the request.
      LOG.debug(decryptString(-81456401, 81452076, -81446558) + request.url, e)
      return false
    }

    // Signals that the response headers can now be read, which leads CEF to call
    // getResponseHeaders.
    callback.Continue()
    return true
  }

  override fun getResponseHeaders(response: CefResponse, responseLength: IntRef, redirectUrl: StringRef) {
    for (header in connection.headerFields.entries) {
      // HttpURLConnection reports the status line under a null key, so it is skipped rather than
      // sent as a header.
      val key = header.key ?: continue
      val value = header.value!!
      // Multiple values are joined with ", ", and true replaces any header of the same name
      // already set.
      response.setHeaderByName(key, value.joinToString(), true)
    }

    // Non-HTTP connections have no status code and are reported as 200; a failed HTTP status read
    // becomes -1.
    response.status = when (val connection = connection) {
      is HttpURLConnection -> {
        try {
          connection.responseCode
        }
        catch (e: IOException) {
          LOG.debug(decryptString(894547092, -894535010, 894541588), e)
          -1
        }
      }
      else -> HttpURLConnection.HTTP_OK
    }

    // For example "text/html; charset=UTF-8" becomes "text/html"; a missing content type stays
    // null.
    response.mimeType = connection.contentType?.substringBefore(';')
    // contentLength is -1 when the length is unknown.
    responseLength.set(connection.contentLength)
  }

  override fun readResponse(dataOut: ByteArray, bytesToRead: Int, bytesRead: IntRef, callback: CefCallback): Boolean {
    val count = try {
      connection.getInputStream().read(dataOut, 0, bytesToRead)
    }
    catch (e: IOException) {
      LOG.debug(decryptString(-81547603, -81531216, -81558218), e)
      -1
    }

    // A count of 0 or -1 (end of stream or a read error) returns false, which ends the response.
    if (count > 0) {
      bytesRead.set(count)
      return true
    }
    else {
      return false
    }
  }

  override fun cancel() {
    // CEF may cancel before processRequest assigned the connection, and reading an unset lateinit
    // field would throw.
    if (!::connection.isInitialized) return
    try {
      connection.getInputStream().close()
    }
    catch (e: IOException) {
    }
  }

  private lateinit var connection: URLConnection

  companion object {
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    init {
      val strings = arrayOfNulls<String>(17)
      val segmentMasks = intArrayOf(64, 92, 54, 83, 89, 44, 37)
      var count = 0
      // Two packed blocks, each a sequence of length-prefixed XOR-encoded segments
      for ((data, firstLength, key) in arrayOf(Triple("", 7, 87), Triple("", 8, 74))) {
        // The first segment's length comes from the triple; each later length is the char code
        // right after the previous segment.
        var length = firstLength
        var pos = -1
        while (true) {
          pos++
          val chars = data.substring(pos, pos + length).toCharArray()
          var j = 0
          do {
            // Each char is XORed with the block key combined with a mask chosen by position modulo
            // 7.
            chars[j] = (chars[j].code xor (key xor segmentMasks[j % 7])).toChar()
            j++
          } while (j < chars.size)
          strings[count++] = String(chars).intern()
          pos += length
          if (pos >= data.length) break
          length = data[pos].code
        }
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(17)
    }

    private val keyShifts = intArrayOf(
      65, 99, 205, 186, 139, 79, 16, 218, 236, 203,
      88, 102, 10, 83, 182, 210, 188, 226, 235, 109,
      178, 225, 219, 252, 157, 59, 227, 96, 239, 251,
      130, 76, 33, 181, 196, 141, 47, 212, 143, 15,
      29, 119, 39, 253, 13, 123, 126, 111, 169, 134,
      90, 55, 100, 95, 62, 125, 250, 101, 211, 42,
      107, 156, 135, 195, 89, 132, 0, 216, 137, 104,
      234, 174, 71, 163, 149, 199, 74, 97, 115, 60,
      25, 128, 147, 172, 63, 248, 34, 116, 152, 80,
      45, 184, 58, 5, 87, 255, 145, 6, 12, 105,
      175, 158, 120, 1, 217, 30, 165, 41, 2, 22,
      127, 117, 197, 52, 110, 69, 103, 201, 191, 24,
      243, 40, 72, 146, 28, 153, 237, 21, 206, 222,
      183, 4, 49, 246, 77, 57, 187, 82, 190, 53,
      189, 192, 173, 233, 31, 223, 112, 179, 161, 142,
      193, 23, 228, 48, 19, 177, 68, 148, 215, 131,
      204, 18, 64, 200, 70, 167, 73, 7, 208, 61,
      78, 242, 35, 209, 114, 198, 166, 159, 93, 229,
      244, 176, 133, 44, 84, 247, 14, 232, 171, 75,
      241, 168, 240, 36, 122, 136, 160, 91, 54, 81,
      43, 144, 224, 124, 85, 230, 140, 3, 86, 51,
      17, 94, 249, 106, 67, 138, 27, 185, 213, 92,
      238, 231, 37, 20, 66, 170, 194, 150, 32, 8,
      46, 50, 56, 214, 220, 108, 245, 9, 162, 118,
      154, 38, 151, 26, 129, 11, 221, 180, 113, 202,
      121, 98, 164, 155, 207, 254
    )

    // Decodes an entry of the string table on first use and caches it
    private fun decryptString(id: Int, seed: Int, salt: Int): String {
      // The table index is derived from id and salt, keeping only the low 16 bits.
      val index = (id xor salt xor 0x2b8b) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        val shift = keyShifts[chars[0].code and 0xff]
        val mixed = seed xor salt
        // Even and odd positions use separate running keys, taken from the low and second byte of
        // seed xor salt minus a shift picked by the first char; e.g. a low byte of 10 with shift
        // 20 gives -10, wrapped to 246.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            // The key is rotated right by 3 within 8 bits and XORed with the just-decoded char, so
            // each char depends on the previous one of the same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // Cached so later calls with the same index skip decoding.
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }
}
