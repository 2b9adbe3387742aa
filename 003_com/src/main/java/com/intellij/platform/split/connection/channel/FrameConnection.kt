/*
 * Wraps a byte channel as a frame connection in which each frame travels as a 4-byte length
 * followed by a serialized body. A coroutine launched at construction reads frames until end of
 * stream or failure, queues each frame and any exception in two unlimited channels, and then
 * closes both. Before start(), receive() takes answers straight from the frame queue. start() then
 * launches pumps that move queued entries into shared flows, which subscribe() and
 * subscribeErrors() collect, so subscribers must be attached first. sendFrame2 writes frames
 * synchronously on the caller's thread, reusing per-thread buffers for small frames.
 */
package com.intellij.platform.split.connection.channel

import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.diagnostic.trace
import com.intellij.platform.split.connection.transport.channel.protocol.ConnectionAnswer
import com.intellij.platform.split.connection.transport.channel.protocol.Frame
import com.intellij.platform.split.connection.transport.channel.protocol.FrameSerializer
import com.intellij.platform.split.connection.transport.channel.protocol.ProtocolException
import com.intellij.platform.split.connection.transport.channel.protocol.Request2
import com.intellij.platform.split.connection.socket.Connection
import com.jetbrains.rd.platform.util.readAll
import com.jetbrains.rd.platform.util.writeAll
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.threading.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import java.nio.ByteBuffer
import java.nio.channels.ByteChannel
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Frames: length (4 bytes) + body
 * Frame has maximum length
 */
internal class FrameConnection(
    private val lifetime: Lifetime,
    name: String,
    private val channel: ByteChannel
): ConnectionHost, Connection {
    /**
     * The connection name is prepended to every log message in this class.
     */
    override val name = decode(640268931, 640267939, 768158874739L.toInt()) + name + ""

    /**
     * The flow has no replay, so a frame emitted while no collector is attached is dropped rather
     * than kept; handlers added after start() miss earlier frames.
     */
    private val frames = NamedFlow(decode(640268932, 640285024, 768158874739L.toInt()), MutableSharedFlow<Frame>())

    /**
     * Unlimited capacity means the read loop's send never suspends while the queue is open, so
     * frames accumulate here until receive() or the pump drains them.
     */
    private val frameChannel = NamedChannel(decode(640268933, -640284946, 768158874739L.toInt()), Channel<Frame>(Channel.UNLIMITED))

    private val errors = NamedFlow(decode(640268934, -640268184, 768158874739L.toInt()), MutableSharedFlow<Throwable>())

    /**
     * Holds read failures the same way; only the read loop's catch sends to it, and that happens
     * at most once.
     */
    private val errorChannel = NamedChannel(decode(640268935, 640266493, 768158874739L.toInt()), Channel<Throwable>(Channel.UNLIMITED))

    private val started = AtomicBoolean(false)

    private val stopped = AtomicBoolean(false)

    init {
        frameChannel.channel.invokeOnClose { cause ->
            log.debug { name + decode(-1199295817, -1199290245, 66495882966113L.toInt()) + cause }
        }
        errorChannel.channel.invokeOnClose { cause ->
            log.debug { name + decode(1894679809, -1894696994, 93718586655700L.toInt()) + cause }
        }
        // The read loop ends normally when readFrame returns null (end of stream or closed
        // channel). Any exception, including the length checks in readFrame, is forwarded as an
        // error. The finally closes both queues so that a suspended receive() or pump stops
        // instead of waiting forever.
        lifetime.launch(Dispatchers.IO) {
            try {
                while (true) {
                    val frame = readFrame() ?: break
                    sendFrame(frame)
                }
            } catch (e: Exception) {
                sendError(e)
            } finally {
                frameChannel.channel.close()
                errorChannel.channel.close()
            }
        }
    }

    override fun subscribe(lifetime: Lifetime, filter: (Frame) -> Boolean, handler: (Frame) -> Unit) {
        collectFlow(lifetime, frames, filter, handler)
    }

    override fun subscribeErrors(lifetime: Lifetime, handler: (Throwable) -> Unit) {
        collectFlow(lifetime, errors, handler = handler)
    }

    /**
     * All subscribers should be installed
     */
    override fun start() {
        // compareAndSet lets only the first call launch the pumps; any later call just warns.
        if (!started.compareAndSet(false, true)) {
            log.warn(name + decode(1355745600, 1355744059, 49055760682914L.toInt()))
            return
        }

        // From here on the pumps own both queues, which is why receive() refuses to run once
        // started.
        pumpToFlow(frameChannel, frames)
        pumpToFlow(errorChannel, errors)
    }

    /**
     * Close is async and not instant
     */
    override fun close() {
        val seed = 65118667863848L.toInt()

        log.debug { name + decode(1626304973, -1626305172, seed) }

        check(channel.isOpen) { name + decode(1626304972, -1626308567, seed) + channel + "" }

        // Only the first call closes the byte channel. The queues are closed later by the read
        // loop once its pending read returns or fails, so close does not wait for them.
        if (!stopped.compareAndSet(false, true)) {
            log.info(name + decode(1626304963, -1626298841, seed))
            return
        }

        channel.close()
    }

    private fun readFrame(): Frame? {
        val seed = 73826832135720L.toInt()

        // readFrame never suspends, so the thread-local buffer stays with one thread for the whole
        // call.
        val readBufferPerThread = readBuffers.get()
        readBufferPerThread.rewind()

        // A view over the first 4 bytes; the limit makes readAll fill only the header.
        val lengthBuffer = readBufferPerThread.slice()
        lengthBuffer.limit(HEADER_SIZE)

        if (!channel.isOpen) {
            log.warn(name + decode(-639291198, -639287278, seed))
            return null
        }

        // getInt reads big-endian, the default ByteBuffer order. A failed header read is treated
        // as end of stream and yields null.
        val length = if (channel.readAll(lengthBuffer)) {
            readBufferPerThread.rewind()
            readBufferPerThread.getInt()
        } else {
            log.warn(name + decode(-639291199, 639295651, seed))
            return null
        }

        // Accepted lengths are 0 to 300_000_000. A zero length gives an empty body slice.
        if (length < ZERO_LENGTH) {
            throw IllegalStateException(name + decode(-639291200, 639300188, seed) + length)
        }
        if (length > MAX_FRAME_SIZE) {
            throw IllegalStateException(name + decode(-639291193, 639271964, seed) + length + decode(-639291194, 639275143, seed))
        }

        // Example: a length of 100 reuses the 64k thread buffer, overwriting the header bytes
        // already consumed, while a length of 100_000 gets a fresh 100_000-byte buffer.
        val dataBuffer = if (length <=BUFFER_SIZE) {
            readBufferPerThread.rewind()
            readBufferPerThread
        }
        else {
            ByteBuffer.allocate(length)
        }

        val dataBufferSlice = dataBuffer.slice()
        dataBufferSlice.limit(length)

        // readAll must fill exactly length bytes, otherwise the check throws into the read loop's
        // catch.
        check(channel.readAll(dataBufferSlice)) { name + decode(-639291196, 639274666, seed) + length }

        // The first slice's position has advanced to its limit during reading, so a fresh slice
        // from position 0 hands the deserializer the whole body.
        dataBuffer.rewind()
        val dataBufferSlice2 = dataBuffer.slice()
        dataBufferSlice2.limit(length)

        val frame = FrameSerializer.deserialize(dataBufferSlice2)

        log.trace { this.name + decode(-639291141, -639288242, seed) + frame + "" }

        return frame
    }

    @Throws(ProtocolException::class)
    override suspend fun receive(): ConnectionAnswer {
        val seed = 120059979664785L.toInt()

        // Precondition: receive() is for the phase before start() and close().
        check(!isStopped()) { decode(1536101232, -1536102886, seed) }
        check(!isStarted()) { decode(1536101233, -1536107059, seed) }

        // Suspends until a frame arrives and throws once the read loop has closed the queue.
        val frame = frameChannel.channel.receive()

        // Request2 frames are skipped by a recursive call, and any other non-answer frame raises
        // ProtocolException.
        return if (frame is ConnectionAnswer) {
                log.trace { name + decode(1536101238, 1536100036, seed) + frame }

                frame
            }
            else if (frame is Request2) {
                // such frames are skipped, keep waiting for an answer
                receive()
            } else {
                throw ProtocolException(ConnectionAnswer::class.java, frame)
            }
    }

    private fun isStarted() = started.get()

    private fun isStopped() = stopped.get()

    override fun sendFrame2(frame: Frame) {
        val seed = 125531775459663L.toInt()

        // The length prefix counts only body bytes, matching what readFrame reads after the
        // header.
        val body = frame.toBuffer()

        body.rewind()

        val remaining = body.remaining()
        val effectiveLength = HEADER_SIZE + remaining

        log.trace { name + decode(1528686517, 1528666111, seed) + remaining + decode(1528686518, 1528690234, seed) }

        // Example: a 65_532-byte body needs 65_536 bytes in total and fits the thread buffer,
        // while a 65_533-byte body needs 65_537 and gets its own allocation.
        val dataBufferSlice = if (effectiveLength > BUFFER_SIZE) {
            ByteBuffer.allocate(effectiveLength)
        }
        else {
            // Limiting the slice to effectiveLength makes writeAll send exactly the header plus
            // the body and nothing left over from earlier frames.
            writeBuffers.get().slice().also { it.limit(effectiveLength) }
        }

        dataBufferSlice.putInt(remaining)
        dataBufferSlice.put(body)

        // Rewind so that writeAll starts at the length header.
        dataBufferSlice.rewind()

        // On a closed channel the frame is dropped after a trace log, with no error.
        if (!channel.isOpen) {
            log.trace { name + decode(1528686519, 1528692186, seed) }
            return
        }

        // A false result from writeAll turns into IllegalStateException for the caller.
        val success = channel.writeAll(dataBufferSlice)

        if (!success) {
            throw IllegalStateException(name + decode(1528686512, -1528674193, seed))
        }
    }

    private suspend fun sendFrame(frame: Frame) {
        sendEntry(frameChannel, frame)
   }

    private suspend fun sendError(e: Throwable) {
        sendEntry(errorChannel, e)
    }

    /**
     * Both queues are unlimited, so send suspends only in theory; it fails once the queue is
     * closed.
     */
    private suspend fun <T: Any> sendEntry(channel: NamedChannel<T>, entry: T) {
        val seed = 26177648568172L.toInt()
        log.trace { name + decode(177086910, -177091852, seed) + channel.name + decode(177086909, -177088032, seed) + entry }
        channel.channel.send(entry)
    }

    /**
     * Each subscription is a coroutine bound to the caller's lifetime, and the default filter
     * accepts every entry. Subscribing after start() only warns, because entries emitted before
     * the collector attached are already gone.
     */
    private fun <T: Any> collectFlow(
        lifetime: Lifetime,
        flow: NamedFlow<T>,
        filter: (T) -> Boolean = { true },
        handler: (T) -> Unit,
    ) {
        val seed = 26339480930303L.toInt()

        log.debug { decode(1553465647, 1553480253, seed) + flow.name }

        if (isStarted()) {
            log.warn(name + decode(1553465640, -1553483958, seed))
        }

        lifetime.launch(Dispatchers.IO) {
            flow.flow.collect { entry -> if (filter(entry)) handler(entry) }
        }
    }

    /**
     * Emit suspends until the attached collectors have taken the entry. The loop ends when receive
     * throws after the queue is closed, or when the lifetime ends.
     */
    private fun <T: Any> pumpToFlow(channel: NamedChannel<T>, flow: NamedFlow<T>) {
        lifetime.launch(Dispatchers.IO) {
            while (true) {
                val entry = channel.channel.receive()
                flow.flow.emit(entry)
            }
        }
    }

    companion object {
        /**
         * Frames whose header plus body fit within this size reuse the per-thread buffers; larger
         * ones allocate.
         */
        private const val BUFFER_SIZE = 64 * 1024 // 64k

        private const val HEADER_SIZE = Int.SIZE_BYTES

        private const val ZERO_LENGTH = 0

        /**
         * Upper bound enforced by readFrame on incoming length headers.
         */
        private const val MAX_FRAME_SIZE = 300_000_000 // 300mb

        private val unpackMasks = intArrayOf(68, 89, 59, 27, 106, 5, 123)

        private val decodeShifts = intArrayOf(
            199, 64, 117, 195, 111, 233, 22, 76, 134, 248,
            166, 62, 13, 182, 79, 2, 136, 132, 97, 236,
            4, 52, 228, 17, 46, 36, 115, 34, 1, 27,
            57, 204, 231, 81, 23, 213, 149, 121, 30, 140,
            0, 75, 16, 255, 227, 12, 96, 173, 19, 49,
            131, 246, 127, 9, 200, 66, 185, 230, 48, 71,
            73, 109, 146, 106, 174, 41, 72, 29, 56, 205,
            10, 221, 53, 61, 167, 69, 150, 24, 168, 31,
            3, 15, 122, 58, 67, 33, 250, 189, 113, 240,
            11, 137, 141, 178, 128, 203, 161, 119, 218, 63,
            38, 70, 191, 169, 208, 232, 252, 101, 124, 89,
            223, 125, 37, 229, 107, 217, 43, 155, 219, 92,
            51, 158, 39, 6, 112, 202, 214, 83, 165, 163,
            190, 54, 198, 129, 42, 245, 126, 206, 88, 105,
            197, 98, 104, 118, 5, 253, 91, 99, 20, 180,
            116, 143, 84, 142, 86, 162, 244, 148, 100, 93,
            187, 153, 21, 123, 147, 238, 80, 102, 254, 108,
            247, 188, 159, 157, 45, 243, 242, 201, 239, 55,
            35, 114, 151, 135, 207, 210, 8, 186, 177, 215,
            32, 211, 26, 154, 28, 193, 130, 40, 175, 144,
            82, 181, 176, 183, 172, 220, 237, 209, 212, 133,
            234, 78, 74, 152, 251, 192, 59, 87, 50, 90,
            156, 47, 194, 44, 184, 120, 7, 249, 235, 60,
            226, 18, 68, 139, 14, 85, 138, 94, 25, 65,
            164, 171, 222, 241, 160, 110, 170, 77, 225, 216,
            179, 224, 196, 95, 145, 103,
        )

        // encoded string table read by decode()
        private val encodedStrings: Array<String?> = unpackStrings()

        /**
         * Cache of decoded strings, indexed by the same slot as encodedStrings and filled lazily
         * by decode().
         */
        private val decodedStrings = arrayOfNulls<String>(40)

        private val log = logger<FrameConnection>()

        /**
         * Reads and writes use separate per-thread buffers, so a thread that sends while it also
         * reads does not overwrite the buffer the other path is using.
         */
        private val readBuffers = ThreadLocal.withInitial { ByteBuffer.allocate(BUFFER_SIZE) }

        private val writeBuffers = ThreadLocal.withInitial { ByteBuffer.allocate(BUFFER_SIZE) }

        private fun unpackStrings(): Array<String?> {
            val result = arrayOfNulls<String>(40)
            var count = 0
            var blob = ""
            var segmentLength = 8
            var mask = 89
            var position = -1
            var lastBlob = false
            while (true) {
                position++
                val chars = blob.substring(position, position + segmentLength).toCharArray()
                var i = 0
                do {
                    chars[i] = (chars[i].code xor (mask xor unpackMasks[i % 7])).toChar()
                    i++
                } while (i < chars.size)
                result[count++] = String(chars).intern()
                position += segmentLength
                if (position < blob.length) {
                    segmentLength = blob[position].code
                    continue
                }
                if (lastBlob) {
                    break
                }
                blob = ""
                segmentLength = 42
                position = -1
                mask = 126
                lastBlob = true
            }
            return result
        }

        /**
         * The slot comes from index, seed and a constant, kept to the low 16 bits. On first use,
         * two running keys are built from the low two bytes of key xor seed, each reduced by a
         * shift looked up via the first char and wrapped into 0..255. Even and odd positions are
         * XORed with their own key, and after each char that key is rotated right by 3 within a
         * byte and XORed with the decoded char.
         */
        private fun decode(index: Int, key: Int, seed: Int): String {
            val slot = (index xor seed xor 0xffff86f3.toInt()) and 0xffff
            if (decodedStrings[slot] == null) {
                val chars = encodedStrings[slot]!!.toCharArray()
                val shift = decodeShifts[chars[0].code and 0xff]
                val mixed = key xor seed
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
                        evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                decodedStrings[slot] = String(chars).intern()
            }
            // Later calls for the same slot return the cached interned string without decoding
            // again.
            return decodedStrings[slot]!!
        }
    }
}
