/*
 * Races every registered transport creator against the others and returns the first transport that
 * answers as active. `connect` launches one coroutine per creator in the shared connection scope,
 * and each one runs under its own nested lifetime. Each attempt either attaches its transport and
 * completes a shared future, or reports a failure to `onAttemptFinished`, which fails the future
 * once the failure count reaches the number of registered creators. The caller waits on that
 * future for up to the connect timeout. Log text comes from a companion string pool that is
 * unmasked at class load and decoded on first use.
 */
package com.intellij.platform.split.connection.creator

import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.split.connection.TransportType
import com.intellij.platform.split.connection.config.scope.ConnectionScopes
import com.intellij.platform.split.connection.config.settings.ConnectionSettings
import com.intellij.platform.split.connection.transport.connect.error.ConnectionException
import com.intellij.platform.split.connection.transport.protocol.frame.ActiveTransport
import com.intellij.platform.split.connection.transport.protocol.frame.FrameSerializer
import com.intellij.util.containers.ContainerUtil
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import kotlinx.coroutines.future.await
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import java.util.concurrent.CompletableFuture
import java.util.concurrent.atomic.AtomicInteger

class TransportCreatorRegistry(private val lifetime: Lifetime) : TransportCreators {
    private val registered = ContainerUtil.createConcurrentList<TransportCreator>()
    /**
     * Reads the companion-level counter, so the value is shared by every registry instance and
     * counts the `connect` calls that got past the empty check.
     */
    val attemptCount: Int
        get() = attemptId.get()

    /**
     * Returns a copy, so callers iterate a snapshot while registrations keep going on the
     * concurrent list.
     */
    override val creators: List<TransportCreator>
        get() {
          return registered.toList()
        }

    override fun register(creator: TransportCreator) {
        registered.add(creator)
    }

    /**
     * There is no deduplication, so a creator passed twice is launched twice and counted twice
     * toward the failure total.
     */
    override fun register(creators: List<TransportCreator>) {
        creators.forEach { creator->
            register(creator)
        }
    }

    override fun creatorsOf(transportType: TransportType): List<TransportCreator> {
        return registered.filter { it.transportType == transportType }
    }

    override suspend fun connect(connectionLifetime: Lifetime): TransportInfo {
        // `toInt` keeps only the low 32 bits of the literal, and that value is the key for every
        // `decodeString` call in this method.
        val key = 7871734874932L.toInt()
        LOG.info(decodeString(-940165110 + 6190, -940165110 + 4314, key) + registered.size + "")

        // This check throws before `attemptId` is incremented, so an empty registry uses up no
        // attempt number.
        if (registered.isEmpty()) {
            throw ConnectionException(decodeString(-940165110 + 6193, -940165110 + 18391, key))
        }
        val future: CompletableFuture<TransportInfo> = CompletableFuture<TransportInfo>()
        // The connection lifetime is nested under the registry lifetime, so ending the registry
        // also ends every attempt started here.
        val connectionDefinition = lifetime.createNested()
        // `getAndIncrement` gives each `connect` call its own id, which goes into the titles of
        // all its log lines.
        val curId = attemptId.getAndIncrement()
        val attemptFailedTitle = decodeString(-940165110 + 6192, -940165110 + 3833, key) + curId + ""
        // When the caller's lifetime ends, the termination cascades to the connection lifetime and
        // from there to every nested attempt lifetime.
        connectionLifetime.onTermination { connectionDefinition.terminate(); TransportCreatorRegistry.logTermination(attemptFailedTitle) }

        // This counter is local to this call, so failures from an earlier `connect` never count
        // toward this one.
        val failedAttemptCount = AtomicInteger(0)
        // The loop iterates a snapshot, so a creator registered during the loop is not launched
        // for this attempt.
        for (creator in registered.toList()) {
            val type: String = creator.transportType.stringId
            val attemptTitle = decodeString(-940165110 + 6187, -940165110 - 2073, key) + type +
                    decodeString(-940165110 + 6186, -940165110 - 2804, key) + curId + ""
            if (LOG.isDebugEnabled)  LOG.debug(attemptTitle + decodeString(-940165110 + 6189, 940165110 + 1039, key) + creator.name)
            ConnectionScopes.getInstance().coroutineScope().launch(ConnectionScopes.dispatcher()) {
                // Each attempt gets its own child lifetime, so a failed attempt can be torn down
                // without touching the others.
                val attemptDefinition = connectionDefinition.createNested()
                val transportInfo = creator.create(attemptDefinition)
                // A null from `create` and a missing or inactive answer both count as a failure.
                if (transportInfo != null && awaitAnswer(attemptTitle, transportInfo)) {
                    attach(attemptTitle, transportInfo)
                    // Only the first `complete` call takes effect, because later calls on an
                    // already completed future return false.
                    future.complete(transportInfo)
                } else {
                    onAttemptFinished(failedAttemptCount, this@TransportCreatorRegistry, future, attemptFailedTitle, curId, attemptTitle, creator, attemptDefinition)
                }
            }
        }
        val timeout = ConnectionSettings.ServiceLocator.connectTimeout().timeout
        LOG.info(attemptFailedTitle + decodeString(-940165110 + 6188, -940165110 + 13563, key) + timeout.toString() +
                decodeString(-940165110 + 6183, 940165110 + 3903, key))
        // `withTimeoutOrNull` returns null when the timeout passes, and `await` rethrows the
        // `ConnectionException` if every attempt failed first.
        val transportInfo = withTimeoutOrNull(timeout) { future.await() }
        if (transportInfo == null) {
            // This tears down all pending attempt lifetimes before the timeout is reported.
            connectionDefinition.terminate()
            throw IllegalStateException(decodeString(-940165110 + 6182, -940165110 - 12451, key) + timeout.toString())
        }
        LOG.info(attemptFailedTitle + decodeString(-940165110 + 6185, -940165110 - 13081, key) + transportInfo.name)
        return transportInfo
    }

    private fun attach(attemptTitle: String, transportInfo: TransportInfo) {
        val key = 9307564919318L.toInt()
        LOG.info(attemptTitle + decodeString(370797030 - 20695, 370797030 - 15973, key) + transportInfo.name)
        // Installs a frame serializer built from the transport's own descriptor, so framing
        // matches what that transport negotiated.
        transportInfo.activeTransport.install(FrameSerializer.ServiceLocator.create(transportInfo.descriptor))
    }

    /**
     * Returns true only when the answer is an `ActiveTransport` that reports itself active. A
     * timeout gives false, and any other answer type is logged as a warning and also gives false.
     */
    private suspend fun awaitAnswer(attemptTitle: String, transportInfo: TransportInfo): Boolean {
        val key = 18744130985589L.toInt()
        val answerTimeout = ConnectionSettings.ServiceLocator.answerTimeout().timeout
        val timeoutText: String = answerTimeout.toString()
        LOG.info(attemptTitle + decodeString(893635260 + 49841, 893635260 + 61623, key) + transportInfo.name +
                decodeString(893635260 + 49842, -893635260 - 53093, key) + timeoutText)
        val answer = withTimeoutOrNull(answerTimeout) { transportInfo.activeTransport.awaitAnswer() }
        if(answer == null){
            if (LOG.isDebugEnabled) LOG.debug(attemptTitle + decodeString(893635260 + 49843, 893635260 + 53528, key) + timeoutText)
            return false
        }
        return (answer as? ActiveTransport)?.let {
            it.isActive
        }?:run {
            LOG.warn(attemptTitle + decodeString(893635260 + 49836, 893635260 + 59095, key) + answer.toString())
            false
        }
    }
    companion object{
        private val encodedStrings: Array<String?>

        // Splits the length-prefixed pools into chunks and unmasks each chunk.
        init {
            // Each pool is cut into chunks. The first chunk is 21 characters long, and each later
            // chunk's length is read from the character just before it. Every character is XORed
            // with 79 XOR a seed that cycles through seven values; for example, position 1 uses 79
            // xor 10, which is 69.
            val result = arrayOfNulls<String>(27)
            var index = 0
            val seedToStartWith = intArrayOf(1,10,23,96,51,85,123)
            for (pool in arrayOf("", "")) {
                var size = 21
                var offset = 0
                while (true) {
                    val mutable = pool.substring(offset, offset + size).toCharArray()
                    for (i2 in 0 until mutable.size) {
                        mutable[i2] = (mutable[i2].code xor (79 xor seedToStartWith[i2 % seedToStartWith.size])).toChar()
                    }
                    result[index] = String(mutable).intern()
                    index++
                    offset += size
                    if (offset >= pool.length) {
                        break
                    }
                    size = pool[offset].code
                    offset++
                }
            }
            encodedStrings = result
        }

        /**
         * This cache is parallel to `encodedStrings` and has the same 27 slots; a slot is filled
         * the first time `decodeString` reaches it.
         */
        private val decodedStrings = arrayOfNulls<String>(27)
        /**
         * The counter lives in the companion, so attempt ids keep increasing across all registry
         * instances.
         */
        private val attemptId = AtomicInteger(0)

        /**
         * The table has 256 entries and is indexed by the low byte of an encoded string's first
         * character, which gives the starting shift for both seeds.
         */
        private val substitutionTable = intArrayOf(
            50, 196, 200, 121, 125, 143, 222, 238, 188, 166,
            236, 132, 129, 111, 4, 30, 230, 102, 227, 241,
            47, 91, 239, 33, 107, 90, 156, 229, 228, 218,
            246, 46, 175, 160, 187, 98, 204, 152, 71, 105,
            82, 49, 60, 45, 11, 251, 7, 93, 184, 32,
            40, 43, 52, 35, 1, 58, 41, 16, 23, 170,
            249, 223, 55, 34, 172, 155, 115, 0, 176, 141,
            66, 48, 189, 182, 6, 24, 213, 126, 124, 148,
            193, 216, 14, 208, 85, 211, 31, 202, 38, 76,
            20, 118, 2, 22, 243, 79, 237, 103, 122, 87,
            195, 158, 186, 63, 134, 68, 130, 140, 233, 221,
            201, 180, 21, 171, 142, 92, 15, 253, 191, 89,
            53, 205, 29, 127, 131, 199, 26, 86, 153, 37,
            28, 139, 83, 100, 159, 240, 252, 145, 234, 247,
            51, 57, 163, 212, 108, 18, 78, 179, 169, 224,
            138, 44, 232, 113, 5, 94, 72, 80, 109, 244,
            250, 150, 13, 81, 99, 114, 167, 120, 69, 226,
            149, 147, 154, 136, 128, 119, 54, 104, 242, 135,
            56, 178, 117, 157, 101, 144, 137, 39, 194, 203,
            146, 185, 9, 64, 209, 164, 77, 123, 198, 168,
            248, 190, 165, 112, 36, 133, 8, 219, 65, 73,
            177, 255, 110, 225, 3, 96, 84, 59, 62, 215,
            97, 88, 27, 162, 12, 17, 10, 174, 75, 217,
            235, 25, 106, 245, 214, 207, 206, 67, 183, 116,
            19, 161, 192, 151, 70, 181, 61, 210, 173, 42,
            197, 95, 220, 254, 74, 231
        )

        /**
         * Every access calls `TransportLogging.logger()` again, because the logger is not stored
         * in a field.
         */
        private val LOG: Logger
            get() = TransportLogging.logger()

        private fun logTermination(s: String) {
            if (LOG.isDebugEnabled) LOG.debug(s + decodeString(766235220 - 19918, 766235220 + 8824, 75497701365657L.toInt()))
        }

        // Decodes a pooled string constant on first use and caches it.
        private fun decodeString(index: Int, seed: Int, key: Int): String {
            // The position is `index` XOR `key` XOR `0x5309`, kept to 16 bits. It must land in
            // 0..26, or the array access throws.
            val assumedPosition = (index xor key xor 0x5309) and 0xffff
            if (decodedStrings[assumedPosition] == null) {
                val start = encodedStrings[assumedPosition]!!.toCharArray()
                val shift = substitutionTable[start[0].code and 0xff]
                val mixed = seed xor key
                // `evenSeed` is the low byte of `seed xor key` minus the shift, wrapped into
                // 0..255; for example, a low byte of 10 with a shift of 50 gives -40, which
                // becomes 216.
                var evenSeed = (mixed and 0xff) - shift
                if (evenSeed < 0) {
                    evenSeed += 256
                }
                var oddSeed = ((mixed and 0xffff) ushr 8) - shift
                if (oddSeed < 0) {
                    oddSeed += 256
                }
                var direct = 0
                while (direct < start.size) {
                    // Even positions use `evenSeed` and odd positions use `oddSeed`. After each
                    // character, its seed is rotated right by 3 within 8 bits and XORed with the
                    // decoded character; for example, 216 rotates to 27 before the XOR.
                    if ((direct % 2 == 0)) {
                        start[direct] = (start[direct].code xor evenSeed).toChar()
                        evenSeed = (((evenSeed ushr 3) or (evenSeed shl 5))
                                xor start[direct].code
                                ) and 0xff
                    } else {
                        start[direct] = (start[direct].code xor oddSeed).toChar()
                        oddSeed = (((oddSeed ushr 3) or (oddSeed shl 5))
                                xor start[direct].code
                                ) and 0xff
                    }
                    direct += 1
                }
                // Interning makes repeated lookups of the same slot return one shared instance.
                decodedStrings[assumedPosition] = String(start).intern()
            }
            return decodedStrings[assumedPosition]!! }

        /**
         * Each attempt that ends without a usable transport comes through here. The last failure,
         * counted against the current number of registered creators, fails the shared future.
         */
        private fun onAttemptFinished(
            failedAttemptCount: AtomicInteger,
            registry: TransportCreatorRegistry,
            future: CompletableFuture<TransportInfo>,
            attemptFailedTitle: String,
            curId: Int,
            attemptTitle: String,
            finishedAttempt: TransportCreator,
            connectionDef: LifetimeDefinition) {
            val key = 102288498537613L.toInt()
            if (LOG.isDebugEnabled) LOG.debug(attemptTitle + decodeString(-442623390 + 52529, 442623390 - 40289, key) + finishedAttempt.name)
            val allFailures = failedAttemptCount.incrementAndGet()
            // The failed attempt's lifetime ends before the count is checked, so every failing
            // attempt is cleaned up whether or not it is the last one.
            connectionDef.terminate(true)
            // With three creators, the first two failures return here, and the third makes the
            // count 3 and fails the future.
            if (allFailures != registry.registered.size) {
                return  // wait for more
            }
            val loggedText = run {
                val size = registry.registered.size
                attemptFailedTitle + decodeString(-442623390 + 52538, -442623390 + 52037, key) + size +
                        decodeString(-442623390 + 52539, -442623390 + 56867, key) + curId +
                        decodeString(-442623390 + 52540, 442623390 - 44327, key)
            }
            future.completeExceptionally(ConnectionException(loggedText))
        }}
}
