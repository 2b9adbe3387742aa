/*
 * Opens and keeps up a client connection for a session, reconnecting whenever the wire state
 * signals a reconnect. collectConnectionInfo connects once with the first ConnectionInfo and then
 * hands off to monitorConnection. monitorConnection reconnects each time onWireStateChanged emits
 * on stateChanges. Each connect runs under a fresh lifetime from lifetimes, so starting a new
 * transport ends the one before it. The companion holds a string table that is decoded on demand
 * for log and exception messages.
 */
package com.jetbrains.thinclient.connect

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.split.connection.Y.G.E
import com.intellij.platform.split.connection.Y.G.J
import com.intellij.platform.split.connection.Y.G.Q
import com.intellij.platform.split.connection.Y.R
import com.intellij.platform.split.connection.Y.W
import com.intellij.platform.split.connection.Y.Y.h.f
import com.intellij.platform.split.connection.Y.h
import com.intellij.platform.split.connection.Y.t
import com.intellij.platform.split.connection.Y.x
import com.intellij.platform.split.connection.v.I
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.SequentialLifetimes
import com.jetbrains.rd.util.threading.coroutines.nextValue
import com.jetbrains.thinclient.connect.exceptions.ConnectionFailedException
import com.jetbrains.thinclient.connect.exceptions.WireStateException
import com.jetbrains.thinclient.link.remDevLinkFlowType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import kotlin.time.Duration
import kotlin.time.TimeSource

class ClientConnectionManager(val context: ClientConnection, ) {
    /**
     * The lifetimes are nested under context.lifetime, so ending the connection's lifetime also
     * ends every transport lifetime handed out by next().
     */
    private val lifetimes = SequentialLifetimes(context.lifetime)
    internal val reconnectLifetimes: SequentialLifetimes get() = lifetimes
    internal val session = context.session
    private val logTag: String = context.session.v()
    private val clientId: ClientId = context.session.v<ClientId>()
    private val sessionId = context.sessionDescriptor.Y()
    /**
     * With replay 1 and DROP_OLDEST, tryEmit never fails and only the newest signal is kept.
     * Signals sent during a reconnect collapse into one pending reconnect, and a collector that
     * starts late still sees the last signal.
     */
    private val stateChanges: MutableSharedFlow<Unit> = MutableSharedFlow(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST)

    /**
     * Writes at info level to the companion logger, with logTag placed between two decoded
     * fragments and before the message.
     */
    internal fun log(target: Logger, message: String, cause: Throwable? = null) {
        val key = 49212395448397L.toInt()
        logger.info(decodeString(-660199590 - -24161, 660199590 - 29032, key) + logTag
                        + decodeString(-660199590 - -24158, 660199590 - 50384, key) + message, cause)
    }

    /**
     * The return type is Nothing, so this only ends by cancellation or by an exception from
     * connect or monitorConnection. StateFlow.first() returns the current value at once.
     */
    suspend fun collectConnectionInfo(connectionInfoFlow: StateFlow<ConnectionInfo>): Nothing = withContext(Dispatchers.IO) {
        val connectionSettings = connectionInfoFlow.first()
        connect(lifetimes.next(), connectionSettings)
        // This is called after the first connect, so a signal emitted during that connect is
        // replayed and starts an immediate reconnect.
        monitorConnection(connectionInfoFlow)
        awaitCancellation()
    }

    /**
     * The factory and the transport are both bound to transportLifetime, so ending that lifetime
     * tears down this attempt.
     */
    private suspend fun connect(transportLifetime: Lifetime, connectionSettings: ConnectionInfo) {
        val key = 35295337956667L.toInt()
        val wireFactory = f(transportLifetime)
        val transport = TransportProvider.createTransport(transportLifetime, connectionSettings, null)
        val protocols = transport.v()
        // The transport's protocols must be given to the factory before the wire is requested on
        // the next lines.
        wireFactory.v(protocols)
        log(logger, decodeString(703321620 - 44357, -703321620 + 39873, key))
        val wire = wireFactory.v(transportLifetime)
        logger.info(decodeString(703321620 - 44364, 703321620 - 50827, key) + logTag
                        + decodeString(703321620 - 44363, -703321620 + 49274, key) + wire.name)
        // The handshake result picks the outcome. E and null both end in
        // ConnectionFailedException. Only Q attaches the wire to the session.
        when (J.v(clientId, HandshakeParametersProvider.parameters().v(), wire)) {
            is E -> {
                throw ConnectionFailedException(session.name + decodeString(703321620 - 44362, 703321620 - 31524, key))
            }
            is Q -> {
                logger.info(session.v() + decodeString(703321620 - 44361, 703321620 - 43171, key) + clientId.value)
                log(logger, decodeString(703321620 - 44367, -703321620 + 35591, key) + wire.name)
                // The wire is attached before the wait below, and the wait then watches this
                // session's wire state.
                session.v(wire)
                log(logger, decodeString(703321620 - 44366, -703321620 + 51096, key))
                // wait until the session leaves the initial wire state
                session.v<com.jetbrains.rd.util.reactive.ISource<h>>().nextValue { it != com.intellij.platform.split.connection.Y.p }
            }
            // On a null handshake result, the wire is acted on before the exception is thrown.
            null -> {
                wire.v().p()
                throw ConnectionFailedException(session.name + decodeString(703321620 - 44368, -703321620 + 34565, key))
            }
        }
        session.v()
    }

    /**
     * Uses the caller's lifetime instead of lifetimes.next(), so the transport currently held by
     * lifetimes is not ended.
     */
    internal suspend fun attemptConnection(lifetime: Lifetime, target: ConnectionTarget) = connect(lifetime, target)

    /**
     * Decides whether a wire state should cause a reconnect. States that return early or throw
     * never reach the emit at the end.
     */
    fun onWireStateChanged(wireState: h) {
        val key = 24545756558050L.toInt()
        logger.info(decodeString(-18480870 - -24065, 18480870 - 6307, key) + wireState)
        when (wireState) {
            // The state p is skipped here, which mirrors the wait in connect that lasts until the
            // state is no longer p.
            com.intellij.platform.split.connection.Y.p -> {
                return
            }
            is W -> {
                throw WireStateException(wireState.v())
            }
            // x reaches the emit with no logging or statistics.
            x -> {
            }
            is R, t -> {
                log(logger, decodeString(-18480870 - -24064, 18480870 - 5223, key) + wireState
                    + decodeString(-18480870 - -24043, -18480870 - -32465, key))

                // Records the failure with the current ping values converted by toInt before the
                // reconnect is signalled.
                CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onConnectionFailed(
                    sessionId,
                    context.pingTracker.pingDirect.value.toInt(),
                    context.pingTracker.pingUiThread.value.toInt()
                )
            }
        }
        // Never suspends, because the flow drops the oldest value instead of waiting.
        stateChanges.tryEmit(Unit)
    }

    /**
     * Any exception from connect leaves collect and ends this method, and with it
     * collectConnectionInfo.
     */
    private suspend fun monitorConnection(connectionInfoFlow: StateFlow<ConnectionInfo>) {
        coroutineScope {
            stateChanges.collect {
                val reconnectionStart = TimeSource.Monotonic.markNow()
                // Reads connectionInfoFlow.value at the time of the signal, so a reconnect uses
                // the latest settings rather than the first ones. next() ends the previous
                // transport lifetime.
                connect(lifetimes.next(), connectionInfoFlow.value)
                onReconnected(reconnectionStart.elapsedNow())
            }
        }
    }

    /**
     * The duration is reported in whole milliseconds, so 1.5 s is sent as 1500.
     */
    internal fun onReconnected(duration: Duration) {
        val pingTracker = context.pingTracker

        CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onReconnectionSucceeded(
            context.sessionDescriptor.Y(),
            true,
            sessionId,
            pingTracker.pingDirect.value.toInt(),
            pingTracker.pingUiThread.value.toInt(),
            duration.inWholeMilliseconds,
            I.v(context.sessionDescriptor),
            remDevLinkFlowType
        )
    }

    companion object {
        /**
         * decodeString indexes this table with the low byte of an entry's first char to get a
         * shift. Indexes outside the table use 238 instead.
         */
        private val decodeTable = intArrayOf(
            74, 35, 243, 230, 84, 56, 190, 160, 14, 141, 45, 237, 255, 42, 147, 88,
            159, 93, 69, 40, 234, 22, 91, 6, 218, 204, 213, 127, 48, 163, 125, 82,
            106, 81, 9, 176, 7, 44, 239, 200, 139, 226, 135, 215, 210, 76, 86, 49,
            4, 8, 231, 100, 110, 162, 57, 152, 68, 126, 233, 120, 28, 248, 31, 242,
            158, 121, 95, 26, 146, 117, 12, 61, 19, 241, 32, 63, 165, 249, 54, 129,
            37, 1, 140, 166, 131, 174, 232, 235, 142, 202, 180, 16, 156, 143, 80, 225,
            102, 223, 98, 72, 5, 17, 104, 114, 96, 214, 39, 252, 229, 228, 89, 148,
            254, 240, 212, 145, 73, 115, 34, 101, 133, 197, 99, 170, 43, 75, 177, 23,
            112, 51, 155, 168, 52, 207, 71, 189, 122, 3, 62, 119, 209, 50, 151, 198,
            195, 33, 11, 59, 109, 227, 203, 20, 182, 185, 196, 38, 208, 150, 105, 60,
            236, 58, 46, 53, 221, 183, 169, 149, 116, 193, 205, 123, 224, 172, 251, 206,
            29, 173, 132, 130, 30, 199, 171, 164, 244, 134, 167, 85, 18, 107, 144, 136,
            217, 41, 154, 191, 175, 79, 245, 70, 64, 2, 192, 216, 27, 201, 90, 181,
            65, 0, 10, 67, 13, 108, 24, 184, 103, 137, 211, 219, 124, 186, 25, 77,
            222, 194, 157, 111, 188, 179, 15, 250, 138, 187, 92, 220, 66, 153, 253, 94,
            21, 55, 113, 36, 246, 128, 47, 78, 247, 118, 161, 178, 83, 87, 97
        )
        /**
         * The entry used for each char cycles with index % 7, so char 9 uses chunkMask[2].
         */
        private val chunkMask = intArrayOf(10, 67, 83, 46, 39, 94, 2)
        private val encryptedStrings: Array<String?>
        private val decodedStrings: Array<String?>
        internal val logger: Logger

        // Unpacks the length-prefixed chunks of the encoded string table
        init {
            val strings = arrayOfNulls<String>(19)
            var count = 0
            var data = ""
            var dataLength = data.length
            var chunkLength = 10
            var position = -1
            var chunkKey = 23
            var lastBlock = false
            while (true) {
                position++
                val chars = data.substring(position, position + chunkLength).toCharArray()
                var index = 0
                do {
                    // Each char is XORed with chunkKey combined with the chunkMask entry for its
                    // position.
                    chars[index] = (chars[index].code xor (chunkKey xor chunkMask[index % 7])).toChar()
                    index++
                } while (index < chars.size)
                strings[count++] = String(chars).intern()
                position += chunkLength
                if (position < dataLength) {
                    // The char that follows a chunk holds the next chunk's length. When the data
                    // runs out, the second block is read once, with its own key and length.
                    chunkLength = data[position].code
                    continue
                }
                if (lastBlock) break
                data = ""
                dataLength = data.length
                chunkLength = 5
                position = -1
                chunkKey = 18
                lastBlock = true
            }
            encryptedStrings = strings
            decodedStrings = arrayOfNulls(19)
            logger = Logger.getInstance(Companion::class.java)
        }

        // Decodes an entry of the string table once and caches the result
        private fun decodeString(index: Int, seed: Int, key: Int): String {
            // toInt on each Long key literal keeps its low 32 bits. The slot keeps only the low 16
            // bits after the XOR.
            val slot = (index xor key xor 0xffffedf7.toInt()) and 0xffff
            if (decodedStrings[slot] == null) {
                val chars = encryptedStrings[slot]!!.toCharArray()
                val tableIndex = chars[0].code and 0xff
                val shift = if (tableIndex < decodeTable.size) decodeTable[tableIndex] else 238
                val mixed = seed xor key
                // A negative result wraps into 0..255. For example, a low byte of 10 with a shift
                // of 30 gives -20 + 256 = 236.
                var evenKey = (mixed and 0xff) - shift
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        // Rotates the key right by 3 within 8 bits and mixes in the decoded char,
                        // so each char's key depends on the chars before it. For example, 33
                        // becomes 4 | 1056 = 1060, which is then XORed with the char and masked to
                        // 8 bits.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                decodedStrings[slot] = String(chars).intern()
            }
            return decodedStrings[slot]!!
        }
    }
}
