/*
 * Connects a thin client session to a remote URI and keeps that connection running. start passes
 * the URI to R.v().v and launches a job that writes a session fingerprint. connect stores the
 * local user name and enters connectTraced, which retries forever, wrapping each attempt in an
 * OpenTelemetry span while the connection info flow is collected on the EDT. Log texts, span
 * names, the fallback client info and clientId come from decrypt, which decodes entries of the
 * shared encoded table on first use and caches them by slot.
 */
package com.jetbrains.thinclient.connect2

import com.intellij.openapi.application.EDT
import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import com.intellij.platform.split.connection.v.h.R
import com.intellij.remoteDev.tracing.RDCT
import com.intellij.remoteDev.util.LocalUserSettings
import com.jetbrains.rd.platform.codeWithMe.fingerprint.ClientFingerprint
import com.jetbrains.rd.platform.codeWithMe.fingerprint.FingerprintJsonManager
import com.jetbrains.thinclient.connect.ClientInfo
import com.jetbrains.thinclient.connect.ConnectionInfo
import io.opentelemetry.api.trace.StatusCode
import java.net.URI
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SessionConnector(
        private val userName: String,
        private val uri: URI,
): Connector {

    companion object {
        // Per-position masks used when unpacking the stored strings
        private val UNPACK_MASKS = intArrayOf(110, 95, 12, 51, 113, 93, 113)

        // Key offsets selected by the first character of a stored string
        private val KEY_OFFSETS = intArrayOf(
                122, 8, 223, 236, 48, 60, 9, 222, 47, 151,
                31, 214, 91, 154, 127, 43, 171, 235, 79, 252,
                61, 125, 183, 128, 198, 165, 190, 199, 70, 56,
                45, 208, 147, 135, 100, 197, 2, 78, 86, 22,
                210, 186, 119, 44, 115, 234, 239, 32, 139, 145,
                229, 250, 162, 73, 129, 12, 254, 161, 37, 36,
                42, 180, 66, 104, 131, 72, 21, 240, 149, 144,
                249, 176, 243, 64, 30, 113, 68, 114, 25, 13,
                38, 188, 102, 212, 251, 157, 27, 90, 41, 143,
                103, 189, 177, 160, 107, 148, 163, 237, 126, 23,
                233, 111, 192, 187, 14, 255, 167, 50, 49, 169,
                224, 5, 191, 138, 51, 97, 206, 88, 245, 202,
                24, 221, 81, 105, 244, 170, 63, 220, 133, 166,
                140, 87, 238, 134, 141, 75, 40, 98, 253, 211,
                59, 231, 101, 152, 117, 181, 52, 246, 99, 80,
                110, 194, 6, 76, 84, 11, 96, 83, 28, 58,
                20, 216, 182, 109, 71, 184, 227, 153, 201, 106,
                65, 173, 0, 94, 57, 121, 225, 146, 226, 137,
                7, 29, 1, 158, 39, 67, 193, 200, 132, 62,
                130, 248, 204, 217, 155, 118, 178, 196, 150, 203,
                46, 159, 136, 209, 108, 112, 142, 156, 93, 213,
                242, 19, 95, 35, 74, 195, 4, 53, 92, 205,
                26, 230, 18, 164, 82, 232, 77, 247, 34, 172,
                85, 54, 124, 33, 218, 241, 10, 123, 15, 219,
                185, 175, 69, 17, 89, 168, 174, 55, 116, 228,
                179, 16, 215, 207, 120, 3,
        )

        /**
         * Filled once during companion initialization; decrypt only reads these raw entries and
         * writes its results to decoded instead.
         */
        private val encoded: Array<String?> = unpackStrings()
        /**
         * Cache indexed by the same slot as encoded; a null entry means that slot has not been
         * decoded yet.
         */
        private val decoded = arrayOfNulls<String>(17)

        @JvmStatic
        private val logger = Logger.getInstance(javaClass)

        private fun unpackStrings(): Array<String?> {
            val strings = arrayOfNulls<String>(17)
            // The second segment writes from the count returned by the first, so its strings
            // follow the first segment's strings in the same array.
            val count = unpackSegment("", 8, 122, strings, 0)
            unpackSegment("", 9, 60, strings, count)
            return strings
        }

        // A segment holds strings one after another; every string after the first is preceded by its length
        private fun unpackSegment(packed: String, firstLength: Int, key: Int, out: Array<String?>, start: Int): Int {
            var count = start
            var length = firstLength
            var pos = 0
            while (true) {
                val chars = packed.substring(pos, pos + length).toCharArray()
                for (i in chars.indices) {
                    // Each char is xored with the key xored with a mask chosen by position, e.g.
                    // with key 8 position 0 uses 8 xor 110 = 102, and position 7 wraps back to
                    // mask index 0.
                    chars[i] = (chars[i].code xor (key xor UNPACK_MASKS[i % 7])).toChar()
                }
                out[count++] = String(chars).intern()
                pos += length
                if (pos >= packed.length) {
                    return count
                }
                // The char after a string carries the next string's length as its code, and pos
                // then skips past that char.
                length = packed[pos].code
                pos++
            }
        }

        // Decodes a stored string on first use and caches the result
        private fun decrypt(index: Int, key: Int, seed: Int): String {
            // Folds index and seed into a 16-bit slot; the same index and seed always give the
            // same slot, which is what lets the cache reuse a result.
            val slot = (index xor seed xor 0xffff8f4d.toInt()) and 0xffff
            decoded[slot]?.let { return it }
            val chars = encoded[slot]!!.toCharArray()
            // The low byte of the string's own first stored char selects the offset, so the
            // starting keys differ from string to string.
            val offset = KEY_OFFSETS[chars[0].code and 0xff]
            val mixed = key xor seed
            // Subtracting the offset can go negative, and adding 256 keeps the key in 0..255, e.g.
            // 16 - 200 = -184 becomes 72.
            var evenKey = (mixed and 0xff) - offset
            if (evenKey < 0) {
                evenKey += 256
            }
            var oddKey = ((mixed and 0xffff) ushr 8) - offset
            if (oddKey < 0) {
                oddKey += 256
            }
            for (i in chars.indices) {
                if (i % 2 == 0) {
                    chars[i] = (chars[i].code xor evenKey).toChar()
                    // Rotates the byte right by 3 (0x01 becomes 0x20) and mixes in the char just
                    // decoded, so each key depends on all earlier decoded chars of the same
                    // parity.
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                } else {
                    chars[i] = (chars[i].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                }
            }
            val result = String(chars).intern()
            decoded[slot] = result
            return result
        }
    }

    override val clientId: String = decrypt(95765928, -95763688, 135622086544103L.toInt())

    override suspend fun start() {
        // launch runs writeFingerprint in the scope returned by R.v().v(), so start returns
        // without waiting for the fingerprint to be written.
        R.v().v(uri)

        R.v().v().launch {
            writeFingerprint(uri)
        }
    }

    suspend fun connect(
            connectionInfoFlow: StateFlow<ConnectionInfo>,
            localUserName: String,
    ): Nothing {
        // The user name is stored before the first connection attempt begins.
        LocalUserSettings.setUserName(localUserName)
        coroutineScope {
                connectTraced(connectionInfoFlow)
        }
    }

    private suspend fun connectOnEdt(connectionInfoFlow: StateFlow<ConnectionInfo>): Nothing = withContext(Dispatchers.EDT) {
        // Collecting a StateFlow never completes normally, so this function can only end by
        // throwing, which is why it returns Nothing.
        connectionInfoFlow.collect { }
    }

    private suspend fun connectTraced(connectionInfoFlow: StateFlow<ConnectionInfo>): Nothing {
        val seed = 38086047783968L.toInt()

        R.v().Y(true)

        // Reconnects after a user-initiated disconnect or an unexpected failure
        while (true) {
            // Checks for cancellation at the top of every retry before another span is started.
            coroutineContext.ensureActive()
            try {
                val tracer = TelemetryManager.getTracer(RDCT)
                val spanName = decrypt(1722209129, -1722189095, seed)
                // A span named with an extra suffix is started and ended at once, before the main
                // span that covers the whole attempt.
                tracer.spanBuilder(spanName + decrypt(1722209128, -1722203543, seed)).startSpan().end()
                val span = tracer.spanBuilder(spanName)
                        .startSpan()

                try {
                    // use closes the scope from makeCurrent, so the span stops being current when
                    // the attempt ends.
                    span.makeCurrent().use {
                            connectOnEdt(connectionInfoFlow)
                        }
                    } catch (t: CancellationException) {
                        throw t
                    } catch (t: Throwable) {
                        // Only failures other than cancellation mark the span as an error; either
                        // way the exception goes on to the outer handlers.
                        span.setStatus(StatusCode.ERROR)
                        throw t
                    } finally {
                        span.end()
                }
            } catch (e: com.intellij.platform.split.connection.v.Y.G) {
                // A Y.G failure is logged and rethrown, which ends the retry loop.
                logger.info(decrypt(1722209125, 1722192116, seed) + e.message + decrypt(1722209124, 1722192701, seed))
                throw e
            } catch (e: com.intellij.platform.split.connection.v.Y.Y) {
                // A Y.Y failure is only logged, so the loop starts a new attempt.
                logger.info(decrypt(1722209127, -1722188538, seed) + e.message + decrypt(1722209126, -1722212643, seed))
            } catch (e: CancellationException) {
                logger.info(decrypt(1722209121, -1722207425, seed))
                throw e
            } catch (e: Throwable) {
                // Any other failure is logged as an error and the loop retries at once, with no
                // delay.
                logger.error(decrypt(1722209120, 1722219149, seed), e)
            }
        }
    }
    
    private fun writeFingerprint(uri: URI) {
        val clientInfo = try {
            ClientInfo.describe()
        } catch (th: Throwable) {
            // Falls back to a stored string when ClientInfo.describe throws, so a fingerprint is
            // still written.
            decrypt(-740506568, -740498204, 76395323804538L.toInt())
        }
        val fingerprint = ClientFingerprint.from(uri, clientInfo)
        FingerprintJsonManager().writeSessionFingerprint(fingerprint)
    }
}
