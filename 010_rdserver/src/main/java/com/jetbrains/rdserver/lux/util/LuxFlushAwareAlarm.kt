/*
 * Watches a bound component adapter for draw operations that have waited too long for a flush, and
 * reacts by logging, optionally changing repaint and buffering settings, and optionally forcing a
 * flush. The alarm schedules inspect() once after a start-up delay, and each run of inspect()
 * schedules the next one, so it keeps polling until the adapter's disposable is disposed.
 * notifyFlush() is the only writer of the flush timestamp that inspect() compares against. Its
 * settings come from environment variables read once when the companion loads, and every string
 * the class uses is read from an indexed table through decode().
 */
@file:Suppress("JAVA_MODULE_DOES_NOT_EXPORT_PACKAGE")
package com.jetbrains.rdserver.lux.util

import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.diagnostic.Logger
import com.intellij.util.Alarm
import com.jetbrains.rd.platform.codeWithMe.lux.util.setField
import com.jetbrains.rdserver.lux.adapter.LuxComponentAdapter
import com.sun.java.swing.SwingUtilities3
import java.time.Instant
import javax.swing.RepaintManager
import javax.swing.RootPaneContainer
import kotlin.reflect.KProperty1
import kotlin.reflect.full.memberProperties
import kotlin.reflect.jvm.isAccessible

/**
 * The alarm is bound to adapter.disposable, so disposing the adapter ends the polling loop started
 * in init.
 */
class LuxFlushAwareAlarm(private val adapter: LuxComponentAdapter) : Alarm(adapter.disposable) {
    /**
     * Starts at construction time, so the first inspection measures staleness from when the alarm
     * was created until notifyFlush() is called.
     */
    private var lastFlushTime = Instant.now()
    init {
        if (flushAwareEnabled) {
            schedule(flushAwareFirstFlushDelayMs)
        }
    }

    /**
     * Callers must invoke this after each real flush; otherwise every inspection after the
     * interval sees stale draw operations and repeats the recovery and flush steps.
     */
    fun notifyFlush() {
        lastFlushTime = Instant.now()
    }

    private fun inspect() {
        // The long literal is cut to its low 32 bits and used as the salt for every decode() call
        // in this method.
        val salt = 11644599843587L.toInt()
        val now: Instant = Instant.now()
        // Milliseconds since the last recorded flush; with the default 100 ms interval, a gap of
        // 150 ms and at least one collected operation triggers the handling below.
        val diff: Long = now.toEpochMilli() - lastFlushTime.toEpochMilli()
        val countDrawOperationCollected: Int = adapter.drawOperationsCollected()
        // All three conditions must hold; an unbound adapter or an empty operation list skips
        // straight to rescheduling.
        if (adapter.isBound && countDrawOperationCollected > 0 && diff > flushAwareIntervalMs) {
            val window = adapter.window
            val jRootPane = (window as RootPaneContainer).rootPane
            val repaintManager: RepaintManager = RepaintManager.currentManager(window)!!
            // Read a non-public property of the repaint manager through Kotlin reflection
            val bufferManagerPropertyName: String = decode(-943512486, 943513547, salt)
            // The property is found by its decoded name among the Kotlin member properties; if
            // none matches, the cast yields null.
            val bufferManagerProperty = repaintManager.javaClass.kotlin.memberProperties.find { it.name == bufferManagerPropertyName } as? KProperty1<Any, *>
            bufferManagerProperty?.isAccessible = true
            val bufferManager: Any? = bufferManagerProperty?.get(repaintManager)
            // Throws a NullPointerException when the property was not found or its value is null,
            // which aborts this run before it reschedules.
            val bufferManagerClassName = bufferManager!!.javaClass.name
            // Derived from splitting the class name with an empty delimiter and taking the final
            // element; it is only logged and compared against a decoded constant at the recovery
            // step.
            val bufferManagerClassNameLastLetter1 = bufferManagerClassName.split("").last()
            val bufferStrategyInit = window.bufferStrategy
            // The buffer strategy and vsync flag are captured before any change, so the log and
            // the recovery decisions both use the initial state.
            val vsyncInit: Boolean = SwingUtilities3.isVsyncRequested(window)

            val doubleBufferedPropertyName: String = decode(-943512484, 943515559, salt)
            // Becomes null when the root pane is missing, the property is not found, or its value
            // is not a Boolean.
            val doubleBufferedPropertyInit = jRootPane?.let { rootPane ->
                val rootPaneProperty = rootPane.javaClass.kotlin.memberProperties.find { it.name == doubleBufferedPropertyName } as? KProperty1<Any, *>
                rootPaneProperty?.isAccessible = true
                rootPaneProperty?.get(rootPane) as? Boolean
            }

            if (flushAwareInformEnabled) {
                // The extra log segment is added only when a forced flush will follow; otherwise
                // it is empty.
                val v = if (flushAwareForceFlush) {
                    decode(-943512483, 943500346, salt)
                } else ""
                logger.warn(
                    (decode(-943512482, 943493529, salt) + diff +
                        decode(-943512481, -943500967, salt) + countDrawOperationCollected +
                        decode(-943512496, -943510239, salt) + v +
                        decode(-943512495, -943510381, salt) + bufferManagerClassNameLastLetter1 +
                        decode(-943512494, 943507419, salt) + bufferStrategyInit +
                        decode(-943512493, 943509722, salt) + vsyncInit +
                        decode(-943512492, -943514369, salt) + doubleBufferedPropertyInit +
                        decode(-943512491, 943491656, salt)).trimIndent()
                )
            }
            if (flushAwareAutoRecovery) {
                logger.info(decode(-943512490, -943495198, salt))
                logger.info(decode(-943512489, 943492695, salt))
                // The repaint manager's field is replaced only when the derived value differs from
                // the expected one, leaving an existing matching manager untouched.
                if (bufferManagerClassNameLastLetter1 != decode(-943512504, -943514984, salt)) {
                    logger.info(decode(-943512503, 943491843, salt))

                    // Loads the class by its decoded name and calls its no-argument constructor
                    // even if it is not public.
                    val constructor = Class.forName(decode(-943512502, -943512931, salt)).getDeclaredConstructor()
                        .apply { isAccessible = true }
                    val bufferingDoubleBufferManager = constructor.newInstance()
                    setField(
                        repaintManager, decode(-943512501, 943492233, salt), bufferingDoubleBufferManager
                    )
                }
                logger.info(decode(-943512500, -943505779, salt))
                // A window with no buffer strategy gets one with two buffers; an existing strategy
                // is kept.
                if (bufferStrategyInit == null) {
                    logger.info(decode(-943512499, 943516954, salt))
                    window.createBufferStrategy(2)
                }
                logger.info(decode(-943512498, -943518965, salt))
                if (!vsyncInit) {
                    logger.info(decode(-943512497, 943505794, salt))
                    SwingUtilities3.setVsyncRequested(window, true)
                }
                logger.info(decode(-943512512, 943509085, salt))
                // Only an explicit false triggers the write; a null from the lookup above leaves
                // the root pane as it is.
                if (doubleBufferedPropertyInit == false) {
                    logger.info(decode(-943512511, -943499397, salt))
                    setField(
                        jRootPane, decode(-943512510, -943500679, salt), true
                    )
                }
            }
            // The flush runs after logging and recovery, so recovery changes are in place before
            // the pending operations are flushed.
            if (flushAwareForceFlush) {
                adapter.flush()
            }
        }
        // Stops the self-rescheduling once the alarm is disposed; every other path queues the next
        // inspection.
        if (isDisposed) {
            return
        }
        schedule(flushAwareIntervalMs)
    }

    private fun schedule(delayMillis: Int) {
        // ModalityState.any() lets the inspection run while modal dialogs are open.
        addRequest(this::inspect, delayMillis, ModalityState.any())
    }

    companion object {
        // Per-position XOR keys used when unpacking the string table
        private val STRING_XOR_CYCLE = intArrayOf(115, 65, 72, 107, 1, 54, 85)

        // Substitution table selecting the initial key from the first character of an entry
        private val DECODE_SHIFTS = intArrayOf(
            206, 188, 20, 66, 5, 49, 180, 152, 230, 47,
            195, 74, 141, 15, 232, 77, 182, 94, 172, 154,
            201, 86, 157, 17, 229, 168, 177, 18, 155, 216,
            189, 251, 186, 213, 4, 46, 184, 142, 24, 13,
            207, 130, 199, 255, 174, 131, 221, 55, 116, 254,
            196, 54, 8, 198, 51, 73, 98, 93, 205, 236,
            11, 160, 100, 39, 129, 75, 115, 52, 149, 91,
            244, 161, 32, 89, 87, 218, 21, 12, 240, 245,
            248, 35, 143, 64, 239, 90, 101, 14, 6, 215,
            3, 76, 135, 70, 125, 80, 110, 1, 27, 220,
            210, 187, 145, 53, 176, 82, 233, 105, 249, 147,
            148, 170, 104, 85, 128, 126, 79, 0, 242, 33,
            246, 114, 9, 28, 231, 209, 178, 139, 95, 163,
            71, 166, 111, 109, 204, 224, 191, 243, 235, 127,
            241, 234, 120, 16, 190, 106, 151, 137, 212, 144,
            202, 247, 183, 122, 252, 31, 99, 118, 165, 124,
            153, 140, 203, 67, 57, 238, 113, 185, 117, 107,
            59, 133, 171, 50, 167, 102, 29, 2, 61, 48,
            62, 65, 40, 38, 84, 208, 150, 63, 228, 146,
            132, 96, 156, 217, 19, 197, 214, 10, 45, 56,
            112, 36, 219, 103, 83, 121, 162, 138, 200, 42,
            253, 26, 88, 173, 68, 223, 78, 181, 194, 30,
            60, 34, 97, 7, 250, 237, 222, 58, 81, 123,
            25, 158, 134, 227, 226, 22, 175, 23, 72, 136,
            225, 193, 108, 119, 41, 44, 164, 69, 43, 179,
            192, 159, 169, 92, 37, 211
        )

        // Encrypted string table; entries are decoded on demand by decode()
        private val encryptedStrings: Array<String?> = arrayOfNulls<String>(40).also { table ->
            val count = unpackStrings("", 7, 92, table, 0)
            // The second blob is appended right after the first one's entries by starting at the
            // count the first call returned.
            unpackStrings("", 25, 115, table, count)
        }
        /**
         * Cache of decoded entries, indexed like encryptedStrings, so each entry is decoded at
         * most once.
         */
        private val decodedStrings: Array<String?> = arrayOfNulls(40)

        /**
         * These values depend on encryptedStrings and decodedStrings, which are declared above;
         * moving them earlier would make decode() read tables that are still null.
         */
        private val FLUSH_AWARE_ENABLED_KEY: String = decode(-383931487, 383932689, 19795888190680L.toInt())
        private val FLUSH_AWARE_INFORM_KEY = decode(-383931488, -383934758, 19795888190680L.toInt())
        private val FLUSH_AWARE_INTERVAL_KEY = decode(-383931481, -383910870, 19795888190680L.toInt())
        private val FLUSH_AWARE_FIRST_FLUSH_DELAY_KEY = decode(-383931482, -383940619, 19795888190680L.toInt())
        private val FLUSH_AWARE_FORCE_FLUSH_KEY = decode(-383931483, -383909897, 19795888190680L.toInt())
        private val FLUSH_AWARE_AUTO_RECOVERY: String = decode(-383931484, -383924735, 19795888190680L.toInt())

        /**
         * toBoolean() treats only "true" (any case) as true, so any other set value disables the
         * feature and only an unset variable gives the true default.
         */
        private val flushAwareEnabled =
            System.getenv(decode(-383931496, -383933061, 19795888190680L.toInt()))?.toBoolean() ?: true
        private val flushAwareInformEnabled =
            System.getenv(decode(-383931489, -383928121, 19795888190680L.toInt()))?.toBoolean() ?: true
        /**
         * A missing or non-numeric value falls back to 100 ms here and to 2000 ms for the first
         * delay.
         */
        private val flushAwareIntervalMs =
            System.getenv(decode(-383931490, -383929153, 19795888190680L.toInt()))?.toIntOrNull() ?: 100
        private val flushAwareFirstFlushDelayMs =
            System.getenv(decode(-383931491, 383909958, 19795888190680L.toInt()))?.toIntOrNull() ?: 2_000
        private val flushAwareForceFlush =
            System.getenv(decode(-383931492, -383913501, 19795888190680L.toInt()))?.toBoolean() ?: true
        private val flushAwareAutoRecovery =
            System.getenv(decode(-383931485, 383932817, 19795888190680L.toInt()))?.toBoolean() ?: true
        private val logger: Logger = Logger.getInstance(LuxFlushAwareAlarm::class.java)

        // Splits a packed blob into length-prefixed entries and stores them from the given index on
        private fun unpackStrings(blob: String, firstLength: Int, key: Int, table: Array<String?>, start: Int): Int {
            var count = start
            var offset = 0
            var length = firstLength
            do {
                // Each entry is the next length characters from the current offset; the length of
                // every entry after the first comes from the character just before it.
                val chars = blob.substring(offset, offset + length).toCharArray()
                for (j in chars.indices) {
                    // Each character is XORed with the call's key combined with a repeating
                    // seven-entry cycle, so position 7 reuses the same cycle value as position 0.
                    chars[j] = (chars[j].code xor (key xor STRING_XOR_CYCLE[j % 7])).toChar()
                }
                table[count++] = String(chars).intern()
                offset += length
                val more = offset < blob.length
                if (more) {
                    length = blob[offset].code
                    offset++
                }
            } while (more)
            // Returns the next free table index, which lets a later call append after these
            // entries.
            return count
        }

        private fun decode(id: Int, seed: Int, salt: Int): String {
            // The table index comes from the low 16 bits of id, salt and a fixed mask XORed
            // together; it must fall below the table size of 40.
            val index = (id xor salt xor 0xffff9f5b.toInt()) and 0xffff
            // A cached entry is returned directly, so repeated calls with the same index skip the
            // decoding work.
            decodedStrings[index]?.let { return it }
            val chars = encryptedStrings[index]!!.toCharArray()
            // The entry's first character, cut to one byte, selects a shift from DECODE_SHIFTS
            // that both starting keys subtract.
            val shift = DECODE_SHIFTS[chars[0].code and 0xff]
            val mixed = seed xor salt
            // Wraps into 0..255: with a low byte of 10 and a shift of 30 the result is -20, which
            // becomes 236.
            var evenKey = (mixed and 0xff) - shift
            if (evenKey < 0) {
                evenKey += 256
            }
            // The odd-position key takes the second byte of seed xor salt, so even and odd
            // characters use separate key streams.
            var oddKey = ((mixed and 0xffff) ushr 8) - shift
            if (oddKey < 0) {
                oddKey += 256
            }
            for (j in chars.indices) {
                if (j % 2 == 0) {
                    chars[j] = (chars[j].code xor evenKey).toChar()
                    // The key is rotated right by 3 within 8 bits and mixed with the character
                    // just decoded, so every later character depends on all the ones before it at
                    // the same parity.
                    evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[j].code) and 0xff
                } else {
                    chars[j] = (chars[j].code xor oddKey).toChar()
                    oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[j].code) and 0xff
                }
            }
            val decoded = String(chars).intern()
            // The interned result is stored before returning so later lookups with this index hit
            // the cache.
            decodedStrings[index] = decoded
            return decoded
        }
    }
}
