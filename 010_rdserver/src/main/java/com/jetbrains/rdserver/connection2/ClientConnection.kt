/*
 * Tracks one peer's request to connect, which may arrive over several wires, and settles on a
 * single wire and a ConnectionState. askConfirmation records each wire, picks the first one for
 * which isWireSettingsHost holds as the current wire, and starts the confirmation handler at most
 * once. It returns a future derived from the shared resultFuture. The init block turns the
 * handler's state into that result. Once the result exists, terminateIfNeeded ends the lifetime
 * either at once or when the chosen wire's flow reports a value other than two ignored ones, and
 * termination notifies the handler.
 */
package com.jetbrains.rdserver.connection2

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.jetbrains.rd.platform.util.delayFuture
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.connection.ConfirmationHandler
import com.jetbrains.rdserver.connection.PeerInfo
import java.time.Duration
import java.util.concurrent.CompletableFuture
import java.util.concurrent.atomic.AtomicBoolean

/**
 * One instance serves one peer: askConfirmation may be called for any number of wires, but they
 * all share one decision.
 */
class ClientConnection(
    val confirmationHandler: ConfirmationHandler,
    val peerInfo: PeerInfo,
    private val isHost: Boolean,
) {

    val peerName = peerInfo.peerName()
    val peerKey = peerInfo.peerKey()

    /**
     * Ended by close() or terminateIfNeeded; its termination callback reports this connection to
     * confirmationHandler.
     */
    private val lifetime = LifetimeDefinition()
    /**
     * Given to confirmationHandler in accept; the init block reacts when it completes.
     */
    private val resultState = CompletableFuture<ConnectionState>()
    /**
     * The single final outcome: the chosen wire, or null for declined or limit cases, plus the
     * state. Every future returned by askConfirmation derives from it.
     */
    private val resultFuture = CompletableFuture<Pair<com.intellij.platform.split.connection.Y.y?, ConnectionState>>()
    /**
     * Every wire passed to askConfirmation, in arrival order; the first one is the fallback when
     * no current wire was picked.
     */
    private val pendingWires = ArrayList<com.intellij.platform.split.connection.Y.y>()
    /**
     * Flipped by the first accept call, so the handler is asked only for the first wire.
     */
    private val confirmationStarted = AtomicBoolean()
    private var currentWire: com.intellij.platform.split.connection.Y.y? = null

    init {
        // DECLINED and GUEST_LIMIT_REACHED finish with a null wire, which onDecision treats as
        // matching every wire. So each caller gets the mapped refusal, for example USER_DECLINED.
        resultState.thenAccept { state ->
            when (state) {
                ConnectionState.DECLINED, ConnectionState.GUEST_LIMIT_REACHED -> resultFuture.complete(null to state)
                else -> if (currentWire == null) {
                    // no wire has been chosen yet, wait a little before falling back to the first pending one
                    delayFuture(Duration.ofSeconds(2)).thenAccept { complete(state!!) }
                } else {
                    complete(state!!)
                }
            }
        }
        lifetime.onTermination {
            // Only its low 32 bits (toInt) are used, as the key argument to decode for this
            // block's messages.
            val stringKey = 54206530074470L
            // The lambda runs only when debug logging is enabled, so decode is skipped otherwise.
            logger.debug {
                decode(-252178680 - -27834, -252178680 - -7600, stringKey.toInt()) + peerName +
                    decode(-252178680 - -27835, 252178680 - 25831, stringKey.toInt())
            }
            confirmationHandler.onConnectionTerminated(this)
        }

        // Runs whenever resultFuture finishes, so every decision either ends the lifetime or ties
        // it to the chosen wire.
        resultFuture.handle { decision, _ ->
            terminateIfNeeded(decision)
        }
    }

    fun close() {
        lifetime.terminate()
    }

    /**
     * Can be reached from the init block and from askConfirmation; the isDone check keeps the
     * first chosen wire. If pendingWires were empty, first() would throw NoSuchElementException.
     */
    private fun complete(state: ConnectionState) {
        val stringKey = 55502995718154L
        if (resultFuture.isDone)
            return
        val wire = currentWire ?: pendingWires.first()
        logger.debug {
            decode(-866634840 - -6394, -866634840 - 2757, stringKey.toInt()) + wire.v() +
                decode(-866634840 - -6395, 866634840 - 18557, stringKey.toInt()) + peerName
        }
        resultFuture.complete(wire to state)
    }

    private fun accept(
        wire: com.intellij.platform.split.connection.Y.y,
        m: PeerInfo,
    ) {
        // compareAndSet lets exactly one caller through, even under concurrent calls.
        if (!confirmationStarted.compareAndSet(false, true))
            return

        confirmationHandler.askForConfirmationIfNeeded(peerName, m, wire, resultState)
    }

    private fun isWireSettingsHost(wire: com.intellij.platform.split.connection.Y.y): Boolean {
        // Yields false when either v() call returns null, otherwise the result of G().
        return wire.v()?.v()?.G() ?: return false
    }


    /**
     * Registers the wire, possibly adopts it as the current wire, triggers confirmation once, and
     * returns this wire's view of the shared decision.
     */
    fun askConfirmation(
        wire: com.intellij.platform.split.connection.Y.y, m: PeerInfo
    ): CompletableFuture<com.intellij.platform.split.connection.Y.f> {
        val stringKey = 26275660369094L
        // Only the first qualifying wire is adopted; later ones stay in pendingWires only.
        if (isWireSettingsHost(wire) && currentWire == null) {
            logger.debug {
                decode(-949471080 + -(-2002).toChar().code, 949602150 - (-7526).toChar().code, stringKey.toInt()) + wire.v() +
                    decode(-949471080 + -(-2003).toChar().code, -949602150 - -(-8530).toChar().code, stringKey.toInt())
            }
            currentWire = wire
            // If the state arrived earlier and the delayed fallback is still pending, finishing
            // here uses this wire instead of the first pending one.
            if (resultState.isDone) {
                logger.debug {
                    decode(-949471080 + -(-1996).toChar().code, -949471080 + -(-873).toChar().code, stringKey.toInt()) +
                        resultState.get()
                }
                complete(resultState.get())
            }
        }
        // Added before accept, so a state that arrives during confirmation finds at least one wire
        // for complete's fallback.
        synchronized(pendingWires) {
            pendingWires.add(wire)
        }
        logger.debug {
            decode(-949471080 + -(-1998).toChar().code, -949471080 + -(-12495).toChar().code, stringKey.toInt()) + wire.v() +
                decode(-949471080 + -(-1999).toChar().code, 949602150 - (-2549).toChar().code, stringKey.toInt()) + peerName
        }
        accept(wire, m)
        // Each caller maps the same decision against its own wire.
        return resultFuture.handle { decision, throwable -> onDecision(wire, decision, throwable) }
    }

    private fun terminateIfNeeded(decision: Pair<com.intellij.platform.split.connection.Y.y?, ConnectionState>) {
        val wire = decision.first
        val flow = wire?.v()
        // A null wire (declined or guest limit), or a null v() result, ends the connection
        // immediately.
        if (flow == null) {
            lifetime.terminate()
            return
        }
        // The subscription lives on the same lifetime, so it is dropped once termination happens.
        flow.advise(lifetime.lifetime) {
            // Y.p.h and Y.x.h leave the connection open; any other value terminates it.
            if (it == com.intellij.platform.split.connection.Y.p.h)
                return@advise
            if (it == com.intellij.platform.split.connection.Y.x.h)
                return@advise

            lifetime.terminate()
        }
    }

    /**
     * Example: if wire A was chosen with ACCEPTED, A's caller gets ACCEPTED while wire B's caller
     * gets DECLINED.
     */
    private fun onDecision(
        wire: com.intellij.platform.split.connection.Y.y,
        decision: Pair<com.intellij.platform.split.connection.Y.y?, ConnectionState>,
        throwable: Throwable?
    ): com.intellij.platform.split.connection.Y.f {
        val stringKey = 18797327713498L

        val decidedWire = decision.first
        val decidedState = decision.second
        logger.debug {
            decode(-1744148490 - -24683, -1744148490 - -21766, stringKey.toInt()) + wire.v() +
                decode(-1744148490 - -24684, 1744148490 - (-29411).toChar().code, stringKey.toInt()) + decidedWire?.v() +
                decode(-1744148490 - -24685, 1744148490 - 30634, stringKey.toInt()) + decidedState
        }
        // the decision applies to this wire if it was made for it or for no wire at all
        val isSameWire = decidedWire === wire || decidedWire == null
        logger.debug {
            decode(-1744148490 - -24686, -1744148490 - -6236, stringKey.toInt()) + isSameWire
        }
        if (!isSameWire)
            return com.intellij.platform.split.connection.Y.f.DECLINED
        // The when has no else branch, so it must cover every ConnectionState value for this to
        // compile.
        return when (decidedState) {
            ConnectionState.DECLINED -> com.intellij.platform.split.connection.Y.f.USER_DECLINED
            ConnectionState.GUEST_LIMIT_REACHED -> com.intellij.platform.split.connection.Y.f.GUEST_LIMIT_REACHED
            ConnectionState.ACCEPTED -> com.intellij.platform.split.connection.Y.f.ACCEPTED
            ConnectionState.PASSWORD_REQUIRED -> com.intellij.platform.split.connection.Y.f.PASSWORD_REQUIRED
        }
    }

    companion object {
        /**
         * Filled once in the companion init; read by decode using slot indexes.
         */
        private val encryptedStrings: Array<String?>
        /**
         * A lazily filled cache with one entry per encryptedStrings slot.
         */
        private val decodedStrings: Array<String?>

        init {
            // Loads the encrypted string table from two packed parts with different keys.
            val strings = arrayOfNulls<String>(22)
            var count = 0
            var data = ""
            var dataLength = data.length
            // Each part presets the length of its first chunk; after that, each chunk is preceded
            // by a char whose code is the next chunk's length.
            var chunkLength = '\u0011'.code
            var offset = -1
            var key = 49
            var lastPart = false
            while (true) {
                // Starting at -1 and incrementing here skips the length char before every chunk.
                offset++
                val chars = data.substring(offset, offset + chunkLength).toCharArray()
                var j = 0
                do {
                    // The mask cycles through seven fixed values by position and is combined with
                    // the current part's key.
                    val mask = when (j % 7) {
                        0 -> 23
                        1 -> 53
                        2 -> 105
                        3 -> 10
                        4 -> 15
                        5 -> 57
                        else -> 77
                    }
                    chars[j] = (chars[j].code xor (key xor mask)).toChar()
                    j++
                } while (j < chars.size)
                strings[count++] = String(chars).intern()
                offset += chunkLength
                if (offset < dataLength) {
                    chunkLength = data[offset].code
                    continue
                }
                // The second pass loads the other part with its own key, and that pass ends the
                // loop.
                if (lastPart)
                    break
                data = ""
                dataLength = data.length
                chunkLength = '$'.code
                offset = -1
                key = 73
                lastPart = true
            }
            encryptedStrings = strings
            // Same size as the table, filled by decode on first use.
            decodedStrings = arrayOfNulls(22)
        }

        private val logger = Logger.getInstance(ClientConnection::class.java)

        /**
         * A 256-entry table indexed by the low byte of an entry's first char, so any char code
         * maps to a valid index.
         */
        private val decodeShifts = intArrayOf(
            241, 250, 170, 142, 51, 178, 221, 102, 75, 62,
            123, 33, 77, 97, 26, 133, 156, 164, 81, 190,
            239, 226, 15, 76, 176, 80, 44, 110, 236, 82,
            13, 119, 2, 141, 155, 219, 25, 8, 90, 209,
            145, 203, 179, 99, 245, 198, 134, 183, 138, 158,
            186, 162, 147, 184, 70, 172, 187, 182, 132, 128,
            52, 199, 217, 49, 218, 173, 127, 246, 140, 50,
            181, 19, 166, 242, 144, 57, 207, 137, 168, 69,
            249, 122, 54, 4, 35, 229, 86, 254, 234, 124,
            65, 55, 188, 169, 149, 151, 240, 174, 103, 108,
            1, 66, 104, 21, 118, 37, 244, 23, 251, 29,
            94, 195, 101, 228, 38, 109, 78, 18, 42, 73,
            180, 252, 16, 113, 11, 56, 211, 20, 233, 48,
            171, 107, 230, 115, 202, 14, 189, 116, 232, 64,
            193, 111, 210, 17, 177, 215, 91, 84, 88, 28,
            196, 112, 71, 135, 92, 40, 225, 45, 227, 208,
            39, 68, 32, 27, 175, 204, 72, 146, 89, 220,
            255, 159, 30, 216, 7, 136, 6, 253, 167, 148,
            60, 192, 31, 24, 43, 157, 114, 163, 12, 154,
            10, 106, 59, 9, 247, 130, 87, 58, 153, 200,
            61, 100, 41, 93, 105, 131, 191, 85, 83, 213,
            53, 150, 201, 165, 79, 197, 95, 206, 161, 214,
            0, 46, 120, 224, 36, 223, 63, 222, 185, 152,
            231, 3, 238, 34, 5, 117, 139, 126, 205, 212,
            125, 160, 143, 248, 22, 74, 235, 67, 121, 243,
            194, 98, 47, 96, 237, 129,
        )

        // Decodes one entry of the string table and caches the result.
        private fun decode(id: Int, seed: Int, key: Int): String {
            // Only the low 16 bits count, and the slot must fall inside the 22-entry table or
            // indexing throws.
            val slot = (id xor key xor 0x4caa) and 0xffff
            if (decodedStrings[slot] == null) {
                val chars = encryptedStrings[slot]!!.toCharArray()
                val shift = decodeShifts[chars[0].code and 0xff]
                val mixed = seed xor key
                // The two masks come from the low and second bytes of seed xor key, each minus the
                // shift and wrapped into 0..255. Example: a byte of 10 and a shift of 20 give -10,
                // then 246.
                var evenMask = (mixed and 0xff) - shift
                if (evenMask < 0) {
                    evenMask += 256
                }
                var oddMask = ((mixed and 0xffff) ushr 8) - shift
                if (oddMask < 0) {
                    oddMask += 256
                }
                // Even and odd positions use separate masks. Each mask is rotated right by 3
                // within a byte and mixed with the char just decoded, so every char depends on the
                // earlier ones of the same parity.
                for (j in chars.indices) {
                    if (j % 2 == 0) {
                        chars[j] = (chars[j].code xor evenMask).toChar()
                        evenMask = (((evenMask ushr 3) or (evenMask shl 5)) xor chars[j].code) and 0xff
                    } else {
                        chars[j] = (chars[j].code xor oddMask).toChar()
                        oddMask = (((oddMask ushr 3) or (oddMask shl 5)) xor chars[j].code) and 0xff
                    }
                }
                // Interned and cached, so later calls with the same slot skip decoding.
                decodedStrings[slot] = String(chars).intern()
            }
            return decodedStrings[slot]!!
        }
    }

}
