/*
 * Keeps a concurrent map from ClientId to WireEntry for live client connections and removes
 * entries when they go stale. An entry joins through register, which ties its removal to the
 * connection's own lifetime, and leaves through expireEntry, which drops it from the map and
 * terminates its descriptor on the EDT. markDisconnected stamps an entry's handle with the current
 * time. While the handle is set, a loop started when persistent is true expires the entry after
 * the timeout, and a loop started when enabled is true expires it once its transport buffer
 * exceeds the size limit. Both loops run on Dispatchers.IO while the registry lifetime is alive,
 * and every log message is built by decode from the companion's tables.
 */
package com.intellij.platform.split.connection.registry

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.util.text.Formats
import com.intellij.platform.split.connection.common.settings.ConnectionSettings
import com.intellij.platform.split.connection.creator.TransportInfo
import com.jetbrains.codeWithMe.model.x
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.threading.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.time.delay
import org.jetbrains.annotations.TestOnly
import java.lang.reflect.InvocationTargetException
import java.time.Duration
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.coroutineContext
import kotlin.time.toJavaDuration

/**
 * Of the nullable settings, timeout has no fallback and must be set when persistent is true.
 * interval and limitBytes fall back to ConnectionSettings whenever they are read.
 */
class ClientWireRegistry(
    private val lifetime: Lifetime,
    private val enabled: Boolean = true,
    private val persistent: Boolean = false,
    private val timeout: Duration? = null,
    private val interval: Duration? = null,
    private val limitBytes: Long? = null,
) {
    /**
     * Holds at most one entry per ClientId, enforced by putIfAbsent in register. The IO loops
     * iterate and remove here while callers register from other threads.
     */
    private val entries = ConcurrentHashMap<ClientId, WireEntry>()

    init {
        // Long.toInt keeps only the low 32 bits. The same salt is passed to each decode call in
        // this block because decode uses it to pick the table slot.
        val salt = 92899753963505L.toInt()
        LOG.debug {
            decode(388635236, 388633802, salt) + enabled +
                decode(388635239, 388629496, salt) + persistent +
                decode(388635238, -388641140, salt) + timeout?.let { Formats.formatDuration(it) } +
                decode(388635233, 388637526, salt) + interval?.let { Formats.formatDuration(it) } +
                decode(388635232, 388640136, salt) + limitBytes
        }
        lifetime.onTermination {
            LOG.info(decode(2118213210, 2118189207, 86107681123202L.toInt()))
        }
        // The timeout loop runs checkAll once per interval, and it is launched only after
        // getTimeout has returned.
        if (persistent) {
            // fails early when no timeout is configured
            getTimeout()
            lifetime.launch(Dispatchers.IO) { periodicCheck(lifetime) }
        }
        // The size loop does not depend on persistent, and it only acts on entries whose handle is
        // set.
        if (enabled) {
            lifetime.launch(Dispatchers.IO) { periodicExpire(lifetime) }
        }
    }

    /**
     * ConcurrentHashMap.size is a momentary count and can be out of date while other threads
     * register or expire entries.
     */
    val entryCount: Int get() = entries.size

    operator fun contains(clientId: ClientId): Boolean {
        val salt = 20087869350616L.toInt()
        val found = entries.containsKey(clientId)
        LOG.info(decode(-307325115, -307318533, salt) + clientId.value + decode(-307325114, -307310703, salt) + found)
        return found
    }

    /**
     * Unlike findEntry, an absent client is an error here and throws IllegalStateException. Both
     * remove and isExpired depend on that throw.
     */
    fun getEntry(clientId: ClientId): WireEntry {
        val salt = 44378605256555L.toInt()
        return findEntry(clientId)
            ?: throw IllegalStateException(
                decode(1291832051, -1291844218, salt) + clientId.value + decode(1291832050, -1291834298, salt)
            )
    }

    fun findEntry(clientId: ClientId): WireEntry? {
        val salt = 89330867842952L.toInt()
        val entry = entries[clientId]
        LOG.info(decode(156932626, 156936166, salt) + clientId.value + decode(156932627, -156926480, salt) + entry)
        return entry
    }

    /**
     * Matching pairs are first copied into a new map, so the returned list is a snapshot that
     * later registrations or removals do not change.
     */
    fun filterEntries(filter: (ClientId, WireEntry) -> Boolean): List<WireEntry> =
        entries.filterTo(mutableMapOf()) { filter(it.key, it.value) }.values.toList()

    /**
     * Returns null in two cases, each logged separately: there is no entry for the client, or the
     * entry's transport has no transportInfo.
     */
    fun findTransportInfo(clientId: ClientId): TransportInfo? {
        val salt = 53529362291569L.toInt()
        LOG.info(decode(-1184862476, 1184886335, salt) + clientId.value)
        val entry = findEntry(clientId)
        if (entry == null) {
            LOG.info(decode(-1184862473, -1184868272, salt) + clientId.value + decode(-1184862474, -1184872440, salt))
            return null
        }
        val info = entry.descriptor.transport.transportInfo
        if (info == null) {
            LOG.info(decode(-1184862479, -1184860021, salt) + entry.descriptor.transport.name)
            return null
        }
        LOG.info(decode(-1184862480, -1184882972, salt) + clientId.value)
        return info
    }

    /**
     * The creator runs only when no entry is found, and its result is then registered. register
     * throws IllegalStateException if the key was filled in the meantime.
     */
    fun getOrCreate(clientId: ClientId, creator: () -> WireEntry): WireEntry =
        findEntry(clientId) ?: creator().also { register(clientId, it) }

    fun getAllEntries(): List<WireEntry> = entries.values.toList()

    /**
     * Storage is bracketed by the connection's lifetime. The first lambda stores the entry while
     * that lifetime is alive, and the second removes the client's key when that lifetime
     * terminates.
     */
    fun register(clientId: ClientId, wireEntry: WireEntry) {
        val salt = 53119340296884L.toInt()
        val transport = wireEntry.descriptor.transport.description
        LOG.info(
            decode(815206201, -815216076, salt) + transport +
                decode(815206202, 815224551, salt) + clientId.value +
                decode(815206203, 815205917, salt)
        )
        wireEntry.descriptor.connection.lifetime.bracketIfAlive({
            val lambdaSalt = 26336214642202L.toInt()
            // putIfAbsent keeps the first entry. A second register for the same ClientId throws
            // and leaves the existing entry in place.
            val existing = entries.putIfAbsent(clientId, wireEntry)
            if (existing != null) {
                throw IllegalStateException(
                    decode(524835779, -524816357, lambdaSalt) + clientId.value +
                        decode(524835776, -524818967, lambdaSalt) + existing.descriptor.transport.description +
                        decode(524835777, 524816567, lambdaSalt)
                )
            }
        }, {
            val lambdaSalt = 120387620006438L.toInt()
            entries.remove(clientId)
            LOG.info(decode(313319358, -313323317, lambdaSalt) + clientId.value + decode(313319394, 313319501, lambdaSalt))
        })
        LOG.info(
            decode(815206204, -815227740, salt) + transport +
                decode(815206205, -815204926, salt) + clientId.value +
                decode(815206206, 815219981, salt)
        )
    }

    /**
     * Lenient counterpart of remove: it does nothing when the client has no entry.
     */
    fun removeIfPresent(clientId: ClientId) {
        val salt = 21396055684288L.toInt()
        LOG.info(decode(1471398263, -1471381876, salt) + clientId.value)
        val entry = findEntry(clientId)
        LOG.info(
            decode(1471398232, -1471410643, salt) + clientId.value +
                decode(1471398256, -1471400923, salt) + (entry != null)
        )
        if (entry == null) return
        expireEntry(entry)
    }

    /**
     * getEntry throws if the client is unknown, so expireEntry is reached only for a registered
     * client.
     */
    fun remove(clientId: ClientId) {
        LOG.info(decode(-402257298, -402232831, 139170227535845L.toInt()) + clientId.value)
        expireEntry(getEntry(clientId))
    }

    /**
     * Only starts the expiry clock through markDisconnected. The entry stays in the map until a
     * periodic pass or an explicit remove expires it.
     */
    fun disconnect(id: ClientId) {
        val salt = 25063588230863L.toInt()
        LOG.info(decode(1840923518, -1840926342, salt) + id.value + decode(1840923517, 1840920734, salt))
        val entry = findEntry(id)
        if (entry == null) {
            LOG.info(decode(1840923479, -1840935902, salt) + id.value + decode(1840923516, 1840913140, salt))
            return
        }
        markDisconnected(entry)
    }

    /**
     * Stores the current millisecond time in handle. checkExpired measures the timeout from that
     * value, and checkEntrySize treats a set handle as permission to size-check the entry.
     */
    fun markDisconnected(wireEntry: WireEntry) {
        val salt = 128600885285274L
        // timestamp obtained through a reflectively resolved method
        val args = x.d()
        val method = x.d(-3453814795134344455L, salt)
        val now = try {
            method.invoke(null, *args) as Long
        } catch (e: InvocationTargetException) {
            // Unwrapping InvocationTargetException lets callers see the exception thrown by the
            // invoked method itself rather than the reflection wrapper.
            throw e.targetException
        }
        val name = wireEntry.descriptor.transport.description
        // The value is formatted in the system default zone only for the log line, while handle
        // keeps the raw number.
        val time = timestampFormat.withZone(ZoneId.systemDefault()).format(Instant.ofEpochMilli(now))
        LOG.info(
            decode(-974494681, 974492905, salt.toInt()) + name +
                decode(-974494684, 974489276, salt.toInt()) + time +
                decode(-974494683, 974507815, salt.toInt()) + now
        )
        wireEntry.handle = now
    }

    /**
     * Clearing handle cancels any pending expiry: checkExpired then returns false, checkEntrySize
     * skips the entry, and the entry stays in the map.
     */
    fun expireById(wireEntry: WireEntry) {
        val salt = 115689351706219L.toInt()
        LOG.info(
            decode(-112606255, 112595432, salt) + wireEntry.descriptor.transport.description +
                decode(-112606268, 112607455, salt)
        )
        wireEntry.handle = null
    }

    /**
     * ConcurrentHashMap iteration is weakly consistent, so checkEntry can remove entries during
     * this loop without a ConcurrentModificationException.
     */
    fun checkAll() {
        LOG.debug { decode(-1000113262, -1000127130, 45570603142718L.toInt()) + entries.size }
        entries.values.forEach { entry -> checkEntry(entry) }
    }

    fun closeClient(id: ClientId) {
        val entry = findEntry(id) ?: return
        expireById(entry)
    }

    /**
     * Runs checkEntrySize on every entry, and only the entries over the size limit are expired.
     */
    private fun expireAll() {
        LOG.debug { decode(-1030815053, 1030799685, 59211449939741L.toInt()) + entries.size }
        for (entry in entries.values) {
            checkEntrySize(entry)
        }
    }

    /**
     * getTimeout cannot throw in the log line below, because checkExpired returns false whenever
     * timeout is null.
     */
    private fun checkEntry(wireEntry: WireEntry) {
        val salt = 119498387415529L.toInt()
        val name = wireEntry.descriptor.transport.description
        LOG.debug { decode(487674961, 487659799, salt) + name + decode(487674960, -487665391, salt) }
        if (checkExpired(wireEntry)) {
            LOG.info(
                decode(487674963, -487684502, salt) + name +
                    decode(487674957, 487684078, salt) + Formats.formatDuration(getTimeout()) +
                    decode(487674956, 487660771, salt)
            )
            expireEntry(wireEntry)
        } else {
            LOG.debug { decode(487674963, -487684502, salt) + name + decode(487674962, -487671796, salt) }
        }
    }

    /**
     * Only disconnected entries, those with a non-null handle, are checked against the limit.
     */
    private fun checkEntrySize(wireEntry: WireEntry) {
        val salt = 1247164265478L.toInt()
        val name = wireEntry.descriptor.transport.description
        LOG.debug { decode(-1623735876, 1623724933, salt) + name + decode(-1623735904, 1623732030, salt) }
        if (wireEntry.handle == null) {
            LOG.debug { decode(-1623735876, 1623724933, salt) + name + decode(-1623735903, 1623739727, salt) }
            return
        }
        val size = wireEntry.descriptor.transport.bufferSize
        // The limit is inclusive. With a limit of 104857600 bytes (100 MB), a buffer of exactly
        // 104857600 bytes is kept and one of 104857601 bytes expires the entry.
        if (size <= getSizeLimit()) {
            LOG.debug {
                decode(-1623735876, 1623724933, salt) + name +
                    decode(-1623735898, -1623744304, salt) + formatSize(size) +
                    decode(-1623735897, -1623747276, salt) + formatSize(getSizeLimit())
            }
            return
        }
        LOG.info(
            decode(-1623735876, 1623724933, salt) + name +
                decode(-1623735900, -1623744643, salt) + formatSize(size) +
                decode(-1623735899, -1623737948, salt) + formatSize(getSizeLimit())
        )
        expireEntry(wireEntry)
    }

    @TestOnly
    fun isClientExpired(clientId: ClientId): Boolean = isExpired(clientId)

    /**
     * Returns true only when timeout is set, the entry has a handle, and now is at least handle
     * plus timeout. For example, handle 1000000 and a timeout of 300000 ms give expiry 1300000. At
     * now 1150000, 150000 ms remain, which is logged as 150 seconds and 2 minutes, and false is
     * returned.
     */
    private fun checkExpired(wireEntry: WireEntry): Boolean {
        val salt = 53681811547783L
        val key = salt.toInt()
        val name = wireEntry.descriptor.transport.description
        LOG.debug { decode(984699709, -984710908, key) + name + decode(984699695, -984698784, key) }
        if (timeout == null) {
            LOG.debug { decode(984699709, -984710908, key) + name + decode(984699694, -984692381, key) }
            return false
        }
        val handle = wireEntry.handle
        if (handle == null) {
            LOG.info(decode(984699709, -984710908, key) + name + decode(984699693, -984697158, key))
            return false
        }
        val expiry = handle + getTimeout().toMillis()
        // timestamp obtained through a reflectively resolved method
        val args = x.d()
        val method = x.d(-1797831688393566748L, salt)
        val now = try {
            method.invoke(null, *args) as Long
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
        // The comparison is strict, so at now equal to expiry the entry already counts as expired.
        if (now < expiry) {
            val seconds = (expiry - now) / 1000
            // minutes is the whole remaining time in minutes, by integer division, not the part
            // left over after seconds.
            val minutes = seconds / 60
            LOG.debug {
                decode(984699709, -984710908, key) + name +
                    decode(984699692, 984684528, key) + seconds +
                    decode(984699731, 984707764, key) + minutes +
                    decode(984699730, 984704958, key)
            }
            return false
        }
        LOG.info(decode(984699709, -984710908, key) + name + decode(984699729, -984693898, key) + wireEntry)
        return true
    }

    /**
     * Throws through getEntry when the client is unknown rather than returning false.
     */
    private fun isExpired(clientId: ClientId): Boolean = checkExpired(getEntry(clientId))

    private fun getTimeout(): Duration =
        checkNotNull(timeout) { decode(1304306678, 1304313965, 96309042320996L.toInt()) }

    /**
     * Falls back to the shared setting and converts its Kotlin Duration to java.time.Duration. It
     * is read once per loop, as the default argument of periodicCheck and periodicExpire.
     */
    private fun getInterval(): Duration =
        interval ?: ConnectionSettings.checkInterval.value.toJavaDuration()

    /**
     * When limitBytes is null, the setting is read again on every size check, so a changed value
     * applies from the next pass.
     */
    private fun getSizeLimit(): Long =
        limitBytes ?: ConnectionSettings.sizeLimit.value

    private fun formatSize(bytesSize: Long): String {
        val salt = 10394793053503L.toInt()
        val mb = bytesSize.toMegabytes()
        return "$bytesSize${decode(-972211999, 972208865, salt)}$mb${decode(-972212000, -972206008, salt)}"
    }

    /**
     * Integer division truncates, so 1572864 bytes (1.5 MB) prints as 1.
     */
    private fun Long.toMegabytes(): Long = this / 1024L / 1024L

    /**
     * Removes the key returned by the transport's id(). removed is null when that key was already
     * gone, and that value is passed to terminate. Termination runs on the EDT under
     * ModalityState.any, so a modal dialog does not hold it back, and it is launched on the
     * registry lifetime, not the connection's.
     */
    private fun expireEntry(wireEntry: WireEntry) {
        val salt = 94626279839150L.toInt()
        val descriptor = wireEntry.descriptor
        val removed = entries.remove(descriptor.transport.id())
        LOG.info(
            decode(439640090, -439644474, salt) + descriptor.transport.description +
                decode(439640091, 439638052, salt) + wireEntry.descriptor.transport.id().value
        )
        lifetime.launch(Dispatchers.EDT + ModalityState.any().asContextElement()) {
            descriptor.terminate(removed)
        }
    }

    /**
     * The default delay is evaluated once, when the loop starts, so later changes to the setting
     * do not affect a running loop.
     */
    private suspend fun periodicCheck(lifetime: Lifetime, delay: Duration = getInterval()) {
        runPeriodically(lifetime, delay, decode(-1782967539, 1782948994, 17555314288346L.toInt())) { checkAll() }
    }

    private suspend fun periodicExpire(lifetime: Lifetime, delay: Duration = getInterval()) {
        runPeriodically(lifetime, delay, decode(1299476463, 1299453546, 71862093339199L.toInt())) { expireAll() }
    }

    /**
     * Runs action at once, then waits delay, and repeats while both the lifetime and the coroutine
     * are active. CancellationException is rethrown so that cancellation ends the loop. Any other
     * Throwable is logged, and the loop goes on to the next round.
     */
    private suspend fun runPeriodically(lifetime: Lifetime, delay: Duration, moniker: String, action: () -> Unit) {
        val salt = 33867927923145L.toInt()
        LOG.info(decode(-2110809064, -2110809716, salt) + moniker + decode(-2110809061, 2110791039, salt) + delay)
        while (lifetime.isAlive && coroutineContext.isActive) {
            try {
                action()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                LOG.error(
                    decode(-2110809062, 2110815632, salt) + moniker +
                        decode(-2110809067, -2110798920, salt) + e.message,
                    e
                )
            }
            // This delay takes a java.time.Duration and is a suspension point that responds to
            // cancellation.
            delay(delay)
        }
    }

    companion object {
        /**
         * Indexed by the low byte of a string's first character in decode, so it needs exactly 256
         * entries: 16 rows of 16.
         */
        private val KEY_TABLE = intArrayOf(
            100, 127, 8, 41, 119, 196, 144, 45, 167, 160, 15, 34, 89, 182, 130, 122,
            141, 173, 37, 5, 192, 231, 50, 200, 214, 246, 236, 133, 103, 224, 111, 247,
            39, 225, 35, 139, 241, 79, 215, 233, 147, 165, 142, 113, 168, 85, 125, 223,
            26, 108, 102, 57, 74, 230, 14, 75, 12, 250, 227, 251, 91, 237, 87, 62,
            117, 211, 129, 4, 154, 17, 55, 174, 164, 140, 88, 116, 67, 188, 240, 82,
            110, 202, 126, 52, 81, 131, 179, 206, 115, 7, 204, 248, 239, 72, 169, 1,
            13, 58, 78, 242, 76, 95, 151, 218, 73, 180, 40, 54, 3, 42, 118, 216,
            92, 220, 254, 146, 27, 159, 106, 29, 245, 98, 222, 83, 170, 9, 187, 191,
            161, 64, 175, 124, 38, 31, 150, 11, 158, 255, 33, 56, 183, 71, 221, 2,
            157, 166, 209, 155, 96, 53, 186, 25, 0, 195, 22, 143, 205, 135, 193, 197,
            163, 19, 80, 176, 185, 137, 109, 253, 18, 68, 44, 213, 65, 232, 178, 184,
            152, 84, 134, 49, 208, 132, 153, 149, 86, 203, 201, 136, 226, 162, 249, 120,
            244, 145, 63, 60, 28, 101, 107, 46, 59, 23, 32, 189, 10, 16, 228, 235,
            48, 94, 21, 30, 121, 69, 156, 77, 207, 47, 70, 194, 234, 210, 252, 51,
            90, 243, 138, 61, 99, 112, 198, 123, 93, 171, 97, 172, 114, 128, 177, 190,
            148, 199, 238, 229, 43, 36, 219, 212, 20, 66, 217, 6, 181, 105, 104, 24,
        )

        /**
         * Both arrays have 82 slots. decode reads STRINGS at a computed index and stores its
         * result in CACHE at the same index, so an index outside 0..81 fails with
         * ArrayIndexOutOfBoundsException.
         */
        private val STRINGS: Array<String?> = arrayOfNulls(82)
        private val CACHE: Array<String?> = arrayOfNulls(82)

        // fills the string table from length-prefixed encoded segments
        init {
            val mask = intArrayOf(32, 46, 23, 24, 48, 83, 24)
            var blob = ""
            var length = blob.length
            var segmentLength = 8
            var key = 88
            var index = -1
            var count = 0
            var lastBlob = false
            while (true) {
                index++
                val chars = blob.substring(index, index + segmentLength).toCharArray()
                for (j in chars.indices) {
                    chars[j] = (chars[j].code xor (key xor mask[j % 7])).toChar()
                }
                STRINGS[count++] = String(chars).intern()
                index += segmentLength
                if (index < length) {
                    segmentLength = blob[index].code
                    continue
                }
                if (lastBlob) break
                blob = ""
                length = blob.length
                segmentLength = 26
                key = 14
                index = -1
                lastBlob = true
            }
        }

        /**
         * Companion properties initialize in source order, so this runs after the tables and the
         * init block that decode reads. Moved above them, it would call decode on unfilled arrays.
         */
        val timestampFormat: DateTimeFormatter =
            DateTimeFormatter.ofPattern(decode(203291008, -203271358, 79160338959429L.toInt()))

        /**
         * The slot is the low 16 bits of id xor salt xor a fixed mask. Two rolling byte keys start
         * from the low and second bytes of seed xor salt, each reduced by a KEY_TABLE shift chosen
         * by the first character and wrapped into 0..255. Even positions use one key and odd
         * positions the other. After each character, its key is rotated right by 3 within 8 bits
         * and xored with the produced character, so each output character depends on all earlier
         * ones at its parity.
         */
        private fun decode(id: Int, seed: Int, salt: Int): String {
            val index = (id xor salt xor 0xffffb594.toInt()) and 0xffff
            CACHE[index]?.let { return it }
            val chars = STRINGS[index]!!.toCharArray()
            val shift = KEY_TABLE[chars[0].code and 0xff]
            val mixed = seed xor salt
            var even = (mixed and 0xff) - shift
            if (even < 0) even += 256
            var odd = ((mixed and 0xffff) ushr 8) - shift
            if (odd < 0) odd += 256
            for (j in chars.indices) {
                if (j % 2 == 0) {
                    chars[j] = (chars[j].code xor even).toChar()
                    even = (((even ushr 3) or (even shl 5)) xor chars[j].code) and 0xff
                } else {
                    chars[j] = (chars[j].code xor odd).toChar()
                    odd = (((odd ushr 3) or (odd shl 5)) xor chars[j].code) and 0xff
                }
            }
            // Each slot is computed once. Later calls return the same interned String, and seed is
            // ignored when the cache already holds the slot.
            val result = String(chars).intern()
            CACHE[index] = result
            return result
        }
    }
}
