/*
 * Replays drawing operations streamed from a remote graphics model onto a local off-screen buffer,
 * and blits that buffer into a Swing panel. Each batch from model.drawOperations first folds its
 * state changes into one shared LuxGraphicsState. That state is then copied onto a fresh
 * Graphics2D from the buffer manager, and the operation's command is dispatched. Batches that
 * arrive before any buffer exists are held back and replayed when doRecreateBitmap creates the
 * first buffer. Later recreations are debounced through a MergingUpdateQueue whose delay follows a
 * registry value. Text commands can be scaled so that locally measured strings fit the area the
 * remote side reported, and listeners are called after each operation, after buffer creation and
 * after each blit.
 */
package com.jetbrains.thinclient.lux.rendering

import com.intellij.ide.ui.UISettings
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.editor.impl.view.FontLayoutService
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.util.SystemInfo
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.util.registry.RegistryValue
import com.intellij.openapi.util.registry.RegistryValueListener
import com.intellij.ui.icons.HiDPIImage
import com.intellij.util.ui.FontInfo
import com.intellij.util.ui.UIUtil
import com.intellij.util.ui.update.MergingUpdateQueue
import com.intellij.util.ui.update.Update
import com.jetbrains.codeWithMe.model.ReflectionArgs
import com.jetbrains.rd.ide.model.LxAliasingStateChange
import com.jetbrains.rd.ide.model.LxBackgroundColorStateChange
import com.jetbrains.rd.ide.model.LxClearStateCommand
import com.jetbrains.rd.ide.model.LxClipStateChange
import com.jetbrains.rd.ide.model.LxColorPaint
import com.jetbrains.rd.ide.model.LxCompositeStateChange
import com.jetbrains.rd.ide.model.LxCopyAreaCommand
import com.jetbrains.rd.ide.model.LxDrawCommand
import com.jetbrains.rd.ide.model.LxDrawGlyphCommand
import com.jetbrains.rd.ide.model.LxDrawGlyphShapeCommand
import com.jetbrains.rd.ide.model.LxDrawGlyphTextCommand
import com.jetbrains.rd.ide.model.LxDrawImageCommand
import com.jetbrains.rd.ide.model.LxDrawOperation
import com.jetbrains.rd.ide.model.LxDrawShapeCommand
import com.jetbrains.rd.ide.model.LxDrawTextCommand
import com.jetbrains.rd.ide.model.LxFillShapeCommand
import com.jetbrains.rd.ide.model.LxFontStateChange
import com.jetbrains.rd.ide.model.LxGradientPaint
import com.jetbrains.rd.ide.model.LxGraphics
import com.jetbrains.rd.ide.model.LxImage
import com.jetbrains.rd.ide.model.LxLinearGradientPaint
import com.jetbrains.rd.ide.model.LxPaint
import com.jetbrains.rd.ide.model.LxPaintStateChange
import com.jetbrains.rd.ide.model.LxRadialGradientPaint
import com.jetbrains.rd.ide.model.LxStateChange
import com.jetbrains.rd.ide.model.LxStrokeStateChange
import com.jetbrains.rd.ide.model.LxTexturePaint
import com.jetbrains.rd.ide.model.LxTransformStateChange
import com.jetbrains.rd.platform.codeWithMe.lux.LuxTransform
import com.jetbrains.rd.platform.codeWithMe.lux.XorCompositeStub
import com.jetbrains.rd.platform.codeWithMe.lux.awt.LuxGraphicsState
import com.jetbrains.rd.platform.codeWithMe.lux.fractionalMetricsAwtHint
import com.jetbrains.rd.platform.codeWithMe.lux.fromLx
import com.jetbrains.rd.platform.codeWithMe.lux.fromLxDouble
import com.jetbrains.rd.platform.codeWithMe.lux.metricsAreSyncedFor
import com.jetbrains.rd.platform.codeWithMe.lux.toAwtHint
import com.jetbrains.rd.platform.colors.toColor
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.thinclient.lux.LuxClientService
import com.jetbrains.thinclient.lux.statistic.LuxRendererStatistics
import com.jetbrains.thinclient.lux.swing.LuxFrontendPanel
import com.jetbrains.thinclient.unattendedHost.ThinClientUnattendedHostControlHost
import com.jetbrains.thinclient.unattendedHost.UnattendedHostSession

import java.awt.GradientPaint
import java.awt.Graphics2D
import java.awt.GraphicsEnvironment
import java.awt.LinearGradientPaint
import java.awt.MultipleGradientPaint
import java.awt.Paint
import java.awt.RadialGradientPaint
import java.awt.RenderingHints
import java.awt.Stroke
import java.awt.TexturePaint
import java.awt.geom.Rectangle2D
import java.awt.image.BufferedImage
import java.lang.reflect.InvocationTargetException
import javax.swing.SwingUtilities

/**
 * The lifetime bounds the model subscription, buffer disposal and image-cache cleanup. The
 * component supplies the buffer target, the luxId used as the image-cache key, and the repaint
 * entry points. The model is only read during construction.
 */
class LuxRenderer(val lifetime: Lifetime, val component: LuxFrontendPanel, model: LxGraphics) {
    companion object {
        /**
         * Built once, when the companion object is first used: 40 slots filled by two consecutive
         * unpackStrings runs, later read through decrypt with salt 0x18c8 and rendererKeyBase.
         */
        private val rendererStrings: MaskedStrings = run {
            val table = arrayOfNulls<String>(40)
            // The returned next free index becomes the start slot of the second run, so the two
            // runs fill adjacent slots without overlap.
            val next = unpackStrings("", 8, 1, { rendererChunkMask(it) }, table, 0)
            unpackStrings("", 4, 79, { rendererChunkMask(it) }, table, next)
            MaskedStrings(table, 0x18c8) { rendererKeyBase(it) }
        }

        /**
         * A two-slot table used only by useVolatileBuffer, with its own chunk mask, salt and
         * key-base function.
         */
        private val companionStrings: MaskedStrings = run {
            val table = arrayOfNulls<String>(2)
            unpackStrings("", 65, 96, { companionChunkMask(it) }, table, 0)
            MaskedStrings(table, 0x7105) { companionKeyBase(it) }
        }

        private fun getLuxService(): LuxClientService = LuxClientService.getInstance()

        /**
         * On Windows the default screen configuration must report accelerated images, or false is
         * returned without consulting the registry. On other systems only the registry flag
         * decides. The result is read once per renderer, when bufferManager is chosen.
         */
        private fun useVolatileBuffer(): Boolean {
            if (SystemInfo.isWindows) {
                val isAcceleratedVM =
                    GraphicsEnvironment.getLocalGraphicsEnvironment().defaultScreenDevice.defaultConfiguration.imageCapabilities.isAccelerated
                logger.debug {
                    companionStrings.decrypt(1944816660 - (-313 and 0xFFFF), -1944816660 + (-23020 and 0xFFFF), 50437745736776L) + isAcceleratedVM
                }
                // A non-accelerated Windows configuration always falls back to the
                // BufferedImage-based manager.
                if (!isAcceleratedVM) return false
            }
            return Registry.`is`(companionStrings.decrypt(1944816660 - (-312 and 0xFFFF), 1944816660 - (-24438 and 0xFFFF), 50437745736776L))
        }

        /**
         * Splits [packed] into chunks, each prefixed by the length of the next one, unmasks them and stores
         * them into [target] starting at [start]. Returns the next free index.
         */
        private fun unpackStrings(
            packed: String,
            firstLength: Int,
            key: Int,
            chunkMask: (Int) -> Int,
            target: Array<String?>,
            start: Int
        ): Int {
            // Walks packed as a sequence of chunks: the first is firstLength chars long, and each
            // later chunk is preceded by one char whose code is its length. For example, with
            // firstLength 2, chars 0..1 form slot start, the code of char 2 gives L, and chars
            // 3..2+L form slot start+1.
            var next = start
            var length = firstLength
            var pos = 0
            while (true) {
                val chars = packed.substring(pos, pos + length).toCharArray()
                for (i in chars.indices) {
                    // The index i restarts at 0 for every chunk, so the per-position mask repeats
                    // every 7 chars within a chunk and only positions 0..6 of chunkMask are ever
                    // asked for.
                    chars[i] = (chars[i].code xor (key xor chunkMask(i % 7))).toChar()
                }
                // Interning makes equal unpacked strings share one instance across both tables.
                target[next++] = String(chars).intern()
                pos += length
                // The loop ends as soon as the read position reaches the end of packed, and the
                // returned index is one past the last slot written.
                if (pos >= packed.length) return next
                // The next chunk length is a raw char code, so a single chunk can be up to 65535
                // chars long.
                length = packed[pos].code
                pos++
            }
        }

        /**
         * Only positions 0..6 are reachable from unpackStrings, so position 6 always takes the
         * else branch.
         */
        private fun rendererChunkMask(position: Int): Int = when (position) {
            0 -> 83; 1 -> 10; 2 -> 7; 3 -> 125; 4 -> 11; 5 -> 51
            else -> 125
        }

        /**
         * Same role as rendererChunkMask for the companion table: positions 0..5 are listed and 6
         * uses the else value.
         */
        private fun companionChunkMask(position: Int): Int = when (position) {
            0 -> 27; 1 -> 58; 2 -> 34; 3 -> 6; 4 -> 42; 5 -> 12
            else -> 75
        }

        /**
         * Receives the low byte of the first masked char of an entry, so inputs range over 0..255.
         * Input 255 is the only one that reaches the else branch.
         */
        private fun rendererKeyBase(first: Int): Int = when (first) {
            0 -> 34; 1 -> 29; 2 -> 170; 3 -> 49; 4 -> 124; 5 -> 116; 6 -> 5; 7 -> 100
            8 -> 24; 9 -> 132; 10 -> 115; 11 -> 53; 12 -> 251; 13 -> 240; 14 -> 90; 15 -> 92
            16 -> 182; 17 -> 42; 18 -> 82; 19 -> 129; 20 -> 51; 21 -> 131; 22 -> 214; 23 -> 232
            24 -> 37; 25 -> 226; 26 -> 54; 27 -> 225; 28 -> 11; 29 -> 158; 30 -> 43; 31 -> 250
            32 -> 67; 33 -> 255; 34 -> 81; 35 -> 246; 36 -> 0; 37 -> 74; 38 -> 238; 39 -> 14
            40 -> 142; 41 -> 94; 42 -> 65; 43 -> 50; 44 -> 155; 45 -> 210; 46 -> 133; 47 -> 213
            48 -> 157; 49 -> 187; 50 -> 174; 51 -> 180; 52 -> 143; 53 -> 141; 54 -> 35; 55 -> 188
            56 -> 217; 57 -> 18; 58 -> 230; 59 -> 144; 60 -> 61; 61 -> 89; 62 -> 57; 63 -> 186
            64 -> 1; 65 -> 7; 66 -> 39; 67 -> 219; 68 -> 247; 69 -> 95; 70 -> 229; 71 -> 220
            72 -> 38; 73 -> 185; 74 -> 25; 75 -> 198; 76 -> 205; 77 -> 148; 78 -> 48; 79 -> 211
            80 -> 46; 81 -> 156; 82 -> 3; 83 -> 118; 84 -> 110; 85 -> 191; 86 -> 162; 87 -> 17
            88 -> 62; 89 -> 36; 90 -> 127; 91 -> 103; 92 -> 164; 93 -> 204; 94 -> 173; 95 -> 77
            96 -> 69; 97 -> 64; 98 -> 4; 99 -> 134; 100 -> 135; 101 -> 208; 102 -> 85; 103 -> 31
            104 -> 120; 105 -> 20; 106 -> 179; 107 -> 146; 108 -> 203; 109 -> 138; 110 -> 239; 111 -> 249
            112 -> 22; 113 -> 139; 114 -> 130; 115 -> 122; 116 -> 218; 117 -> 41; 118 -> 252; 119 -> 160
            120 -> 222; 121 -> 223; 122 -> 166; 123 -> 97; 124 -> 168; 125 -> 216; 126 -> 117; 127 -> 161
            128 -> 147; 129 -> 16; 130 -> 80; 131 -> 98; 132 -> 105; 133 -> 177; 134 -> 91; 135 -> 165
            136 -> 79; 137 -> 178; 138 -> 10; 139 -> 30; 140 -> 33; 141 -> 109; 142 -> 242; 143 -> 73
            144 -> 169; 145 -> 72; 146 -> 153; 147 -> 197; 148 -> 221; 149 -> 150; 150 -> 171; 151 -> 60
            152 -> 2; 153 -> 145; 154 -> 244; 155 -> 241; 156 -> 215; 157 -> 23; 158 -> 209; 159 -> 176
            160 -> 114; 161 -> 13; 162 -> 126; 163 -> 28; 164 -> 190; 165 -> 159; 166 -> 106; 167 -> 137
            168 -> 224; 169 -> 236; 170 -> 192; 171 -> 193; 172 -> 70; 173 -> 27; 174 -> 8; 175 -> 123
            176 -> 125; 177 -> 228; 178 -> 112; 179 -> 248; 180 -> 84; 181 -> 12; 182 -> 181; 183 -> 113
            184 -> 119; 185 -> 227; 186 -> 195; 187 -> 55; 188 -> 231; 189 -> 87; 190 -> 172; 191 -> 108
            192 -> 245; 193 -> 207; 194 -> 6; 195 -> 68; 196 -> 196; 197 -> 136; 198 -> 63; 199 -> 71
            200 -> 59; 201 -> 75; 202 -> 202; 203 -> 66; 204 -> 56; 205 -> 235; 206 -> 88; 207 -> 45
            208 -> 104; 209 -> 149; 210 -> 101; 211 -> 40; 212 -> 167; 213 -> 253; 214 -> 175; 215 -> 206
            216 -> 58; 217 -> 212; 218 -> 140; 219 -> 19; 220 -> 200; 221 -> 52; 222 -> 78; 223 -> 26
            224 -> 154; 225 -> 121; 226 -> 86; 227 -> 234; 228 -> 194; 229 -> 111; 230 -> 32; 231 -> 163
            232 -> 93; 233 -> 237; 234 -> 151; 235 -> 21; 236 -> 9; 237 -> 243; 238 -> 47; 239 -> 189
            240 -> 233; 241 -> 102; 242 -> 183; 243 -> 254; 244 -> 184; 245 -> 99; 246 -> 76; 247 -> 152
            248 -> 96; 249 -> 44; 250 -> 83; 251 -> 15; 252 -> 199; 253 -> 201; 254 -> 128
            else -> 107
        }

        /**
         * Same shape as rendererKeyBase for the companion table: inputs 0..254 are listed and 255
         * falls to else.
         */
        private fun companionKeyBase(first: Int): Int = when (first) {
            0 -> 22; 1 -> 141; 2 -> 45; 3 -> 11; 4 -> 251; 5 -> 76; 6 -> 17; 7 -> 181
            8 -> 40; 9 -> 124; 10 -> 32; 11 -> 91; 12 -> 31; 13 -> 61; 14 -> 37; 15 -> 8
            16 -> 54; 17 -> 20; 18 -> 19; 19 -> 23; 20 -> 21; 21 -> 87; 22 -> 50; 23 -> 119
            24 -> 120; 25 -> 157; 26 -> 230; 27 -> 213; 28 -> 228; 29 -> 196; 30 -> 78; 31 -> 26
            32 -> 107; 33 -> 110; 34 -> 246; 35 -> 69; 36 -> 35; 37 -> 243; 38 -> 39; 39 -> 156
            40 -> 89; 41 -> 168; 42 -> 205; 43 -> 95; 44 -> 147; 45 -> 34; 46 -> 29; 47 -> 138
            48 -> 239; 49 -> 14; 50 -> 24; 51 -> 187; 52 -> 160; 53 -> 140; 54 -> 43; 55 -> 174
            56 -> 215; 57 -> 73; 58 -> 96; 59 -> 149; 60 -> 170; 61 -> 197; 62 -> 190; 63 -> 172
            64 -> 2; 65 -> 214; 66 -> 163; 67 -> 133; 68 -> 130; 69 -> 195; 70 -> 33; 71 -> 60
            72 -> 169; 73 -> 57; 74 -> 188; 75 -> 135; 76 -> 12; 77 -> 123; 78 -> 248; 79 -> 204
            80 -> 27; 81 -> 249; 82 -> 1; 83 -> 225; 84 -> 222; 85 -> 97; 86 -> 250; 87 -> 128
            88 -> 231; 89 -> 0; 90 -> 229; 91 -> 166; 92 -> 7; 93 -> 122; 94 -> 158; 95 -> 192
            96 -> 55; 97 -> 152; 98 -> 109; 99 -> 232; 100 -> 162; 101 -> 247; 102 -> 25; 103 -> 148
            104 -> 207; 105 -> 173; 106 -> 132; 107 -> 79; 108 -> 245; 109 -> 84; 110 -> 77; 111 -> 244
            112 -> 165; 113 -> 139; 114 -> 186; 115 -> 65; 116 -> 113; 117 -> 203; 118 -> 47; 119 -> 252
            120 -> 99; 121 -> 115; 122 -> 62; 123 -> 216; 124 -> 179; 125 -> 254; 126 -> 144; 127 -> 194
            128 -> 118; 129 -> 238; 130 -> 100; 131 -> 74; 132 -> 201; 133 -> 30; 134 -> 171; 135 -> 210
            136 -> 253; 137 -> 219; 138 -> 94; 139 -> 127; 140 -> 184; 141 -> 111; 142 -> 66; 143 -> 199
            144 -> 105; 145 -> 80; 146 -> 176; 147 -> 103; 148 -> 83; 149 -> 153; 150 -> 71; 151 -> 104
            152 -> 59; 153 -> 82; 154 -> 185; 155 -> 233; 156 -> 159; 157 -> 75; 158 -> 234; 159 -> 212
            160 -> 18; 161 -> 175; 162 -> 51; 163 -> 125; 164 -> 237; 165 -> 129; 166 -> 106; 167 -> 146
            168 -> 6; 169 -> 227; 170 -> 255; 171 -> 16; 172 -> 5; 173 -> 136; 174 -> 64; 175 -> 145
            176 -> 137; 177 -> 116; 178 -> 44; 179 -> 85; 180 -> 68; 181 -> 150; 182 -> 90; 183 -> 67
            184 -> 211; 185 -> 13; 186 -> 112; 187 -> 182; 188 -> 88; 189 -> 49; 190 -> 98; 191 -> 134
            192 -> 86; 193 -> 58; 194 -> 224; 195 -> 142; 196 -> 46; 197 -> 70; 198 -> 206; 199 -> 10
            200 -> 53; 201 -> 178; 202 -> 217; 203 -> 81; 204 -> 38; 205 -> 242; 206 -> 41; 207 -> 48
            208 -> 236; 209 -> 209; 210 -> 4; 211 -> 131; 212 -> 208; 213 -> 28; 214 -> 92; 215 -> 102
            216 -> 202; 217 -> 218; 218 -> 114; 219 -> 223; 220 -> 200; 221 -> 193; 222 -> 9; 223 -> 241
            224 -> 235; 225 -> 93; 226 -> 101; 227 -> 56; 228 -> 126; 229 -> 226; 230 -> 198; 231 -> 63
            232 -> 42; 233 -> 143; 234 -> 117; 235 -> 191; 236 -> 155; 237 -> 164; 238 -> 36; 239 -> 52
            240 -> 3; 241 -> 72; 242 -> 108; 243 -> 221; 244 -> 161; 245 -> 151; 246 -> 15; 247 -> 180
            248 -> 240; 249 -> 177; 250 -> 189; 251 -> 121; 252 -> 167; 253 -> 220; 254 -> 154
            else -> 183
        }
    }

    /**
     * Masked string table; an entry is unmasked on first access and cached afterwards.
     */
    private class MaskedStrings(
        private val masked: Array<String?>,
        private val salt: Int,
        private val keyBase: (Int) -> Int
    ) {
        /**
         * Per-slot cache of unmasked results, the same size as the masked table and filled lazily
         * by decrypt.
         */
        private val plain = arrayOfNulls<String>(masked.size)

        /**
         * The slot is the low 16 bits of index xor the seed's low 32 bits xor salt, and it must
         * fall inside the table. Two byte keys come from key xor seedBits minus the base chosen by
         * the first masked char, wrapped into 0..255. Even and odd positions are then unmasked
         * with separate running keys.
         */
        fun decrypt(index: Int, key: Int, seed: Long): String {
            val seedBits = seed.toInt()
            val slot = (index xor seedBits xor salt) and 0xffff
            // Once a slot is cached, later calls for it return the cached string whatever key and
            // seed they pass.
            plain[slot]?.let { return it }
            // A slot that unpackStrings never filled throws here through the non-null assertion.
            val chars = masked[slot]!!.toCharArray()
            val base = keyBase(chars[0].code and 0xff)
            val mixed = key xor seedBits
            // Example: mixed 0x1234 with base 0x40 gives evenKey 0x34-0x40 = -12, wrapped to 244,
            // and oddKey 0x12-0x40 = -46, wrapped to 210.
            var evenKey = (mixed and 0xff) - base
            if (evenKey < 0) evenKey += 256
            var oddKey = ((mixed and 0xffff) ushr 8) - base
            if (oddKey < 0) oddKey += 256
            for (i in chars.indices) {
                if (i % 2 == 0) {
                    chars[i] = (chars[i].code xor evenKey).toChar()
                    // The key is rotated right by 3 within a byte, then mixed with the
                    // just-unmasked char. For example, 0x01 rotates to 0x20, so each output char
                    // depends on all earlier chars of the same parity.
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                } else {
                    chars[i] = (chars[i].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                }
            }
            val result = String(chars).intern()
            plain[slot] = result
            return result
        }
    }

    /**
     * The buffer implementation is fixed for the renderer's life: a volatile-image buffer when
     * useVolatileBuffer allows it, otherwise a BufferedImage buffer.
     */
    private val bufferManager: LuxBufferManager =
        if (useVolatileBuffer()) {
            LuxVolatileImageBufferManager(component)
        } else {
            LuxBufferedImageBufferManager(component)
        }

    /**
     * Accumulated drawing state shared by every operation across all batches. It is only reset by
     * an LxClearStateCommand, not between batches.
     */
    private val state = LuxGraphicsState()
    private val statistics = LuxRendererStatistics()

    /**
     * Holds operations received while no buffer exists. Batches are appended in arrival order and
     * cleared after the replay in doRecreateBitmap.
     */
    private val drawOperationsBuffer: MutableList<LxDrawOperation> = mutableListOf()

    /**
     * Called in list order after each applied operation, after a first-time buffer replay and
     * repaint request, and after each blit in draw.
     */
    val listeners: MutableList<LuxRendererListener> = mutableListOf()

    /**
     * Child of lifetime, so the registry listener and the update queue registered on it are
     * released when the lifetime ends.
     */
    private val disposable = lifetime.createNestedDisposable(
        rendererStrings.decrypt(754701060 + 10818, -754701060 - 467, 65752409040269L)
    )

    /**
     * Its integer value is the merge delay of updateBitmapQueue in milliseconds. Zero makes
     * queueRecreateBitmap recreate the buffer synchronously.
     */
    private val updateBitmapTimespan = Registry.get(rendererStrings.decrypt(754701060 + 10813, -754701060 - 5384, 65752409040269L))
    /**
     * Active from construction, not tied to a particular component, and disposed together with
     * disposable.
     */
    private val updateBitmapQueue = MergingUpdateQueue(
        rendererStrings.decrypt(754701060 + 10812, -754701060 - 2978, 65752409040269L),
        updateBitmapTimespan.asInteger(),
        true,
        MergingUpdateQueue.ANY_COMPONENT,
        disposable
    )

    /**
     * Stays true until the first non-empty batch arrives, and suppresses blitting in draw until
     * then.
     */
    private var noDrawCommandReceivedYet = true

    init {
        // Keeps the queue's merge delay in step with runtime registry changes without recreating
        // the queue.
        updateBitmapTimespan.addListener(object : RegistryValueListener {
            override fun afterValueChanged(value: RegistryValue) {
                updateBitmapQueue.setMergingTimeSpan(value.asInteger())
            }
        }, disposable)

        // Empty batches are ignored and do not clear noDrawCommandReceivedYet. Without a buffer
        // the batch is stored for replay. Otherwise a registry flag decides between deferring to
        // the Swing event thread and drawing on the calling thread.
        model.drawOperations.advise(lifetime) { operations ->
            if (operations.isEmpty()) return@advise

            // Set before the buffer check, so draw stops skipping even while batches are only
            // stored; it then blits whatever the buffer manager holds.
            noDrawCommandReceivedYet = false
            if (!bufferManager.hasBuffer()) {
                drawOperationsBuffer.addAll(operations)
                return@advise
            }

            if (Registry.`is`(rendererStrings.decrypt(2135654580 + (-27787 and 0xFFFF), 2135654580 + (-8954 and 0xFFFF), 138824068631746L))) {
                // The batch list is captured by the lambda and processed later, in event-queue
                // order relative to other invokeLater tasks.
                SwingUtilities.invokeLater {
                    processDrawOperations(operations)
                }
            } else {
                processDrawOperations(operations)
            }
        }

        // Releases the buffer, then drops every cached image keyed by this panel's luxId.
        lifetime.onTermination {
            bufferManager.dispose()

            getLuxService().imageCache.clear(component.luxId)
        }
    }

    val bitmapSizeInBytes: Long get() = bufferManager.bufferSizeInBytes

    /**
     * Every BitmapUpdate uses a fresh identity object and canEat accepts any BitmapUpdate, so a
     * burst of recreation requests inside one merge window collapses into a single
     * doRecreateBitmap.
     */
    private inner class BitmapUpdate : Update(Any()) {
        override fun run() {
            doRecreateBitmap()
        }

        override fun canEat(update: Update): Boolean = update is BitmapUpdate
    }

    private fun queueRecreateBitmap() {
        // A zero delay bypasses the queue, so the buffer is recreated before this call returns.
        if (updateBitmapTimespan.asInteger() == 0) {
            doRecreateBitmap()
        } else {
            updateBitmapQueue.queue(BitmapUpdate())
        }
    }

    /**
     * Without a buffer, it is created immediately so stored operations can be replayed at once. An
     * existing buffer is recreated through the debounced path.
     */
    fun updateRenderer() {
        if (bufferManager.hasBuffer()) {
            queueRecreateBitmap()
        } else {
            doRecreateBitmap()
        }
    }

    /**
     * If recreateBuffer reports failure, nothing else happens: no replay, no listener calls, no
     * repaint request.
     */
    private fun doRecreateBitmap() {
        // Read before recreation, so stored operations are replayed only when the first buffer
        // appears, not on later recreations.
        val hadBuffer = bufferManager.hasBuffer()
        if (!bufferManager.recreateBuffer()) return
        if (!hadBuffer && drawOperationsBuffer.isNotEmpty()) {
            // operations received before the buffer existed are replayed onto the new one
            processDrawOperations(drawOperationsBuffer)
            drawOperationsBuffer.clear()
        }

        // Listeners run after the replay, so they see a buffer that already holds the stored
        // operations.
        listeners.forEach { it.afterBitmapBufferCreated() }

        // Starts the panel model's requestRepaint call, bound to this renderer's lifetime.
        component.model.requestRepaint.start(lifetime, Unit)
    }

    /**
     * Each access creates a new Graphics2D on the current buffer that the caller must dispose, and
     * it throws if the manager returns none. Antialiasing is forced on after the UI settings are
     * applied, overriding them.
     */
    private val graphics: Graphics2D
        get() {
            val buffer = bufferManager.createGraphics()
                ?: error(rendererStrings.decrypt(-416933670 + 23769, -416933670 + 25218, 116315887398269L))
            UISettings.setupAntialiasing(buffer)
            buffer.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
            return buffer
        }

    /**
     * Runs once per batch on one Graphics2D. The shared state is updated by each operation's
     * changes, then copied onto the graphics, and then the command is drawn.
     */
    private fun processDrawOperations(operations: List<LxDrawOperation>) {
        logger.trace {
            rendererStrings.decrypt(163444290 - 27271, -163444290 + 12164, 102761550943092L) + operations.size +
                rendererStrings.decrypt(163444290 - 27278, -163444290 + 1211, 102761550943092L)
        }
        // Runs any pending buffer recreation now, so this batch lands on the buffer that will
        // actually be shown instead of one replaced right afterwards.
        updateBitmapQueue.flush()

        val g = graphics
        try {
            for ((index, op) in operations.withIndex()) {
                // The Graphics2D is new for every batch, so its clip must be set for the first
                // operation. Later operations re-set it only when they change the clip or
                // transform. For a batch whose second operation only changes paint, the clip is
                // set for operation 0 and skipped for operation 1.
                val applyClip = index == 0
                for (change in op.stateChanges) {
                    applyChange(state, change)
                }
                applyToGraphics(state, g, op.stateChanges.any { it is LxClipStateChange || it is LxTransformStateChange } || applyClip)

                drawCommand(op.command, g)
                listeners.forEach { it.afterDrawOperationAppliedOnBuffer(op) }
            }
            // Statistics and the panel repaint happen once per batch, after every operation has
            // been drawn.
            statistics.gatherStatistics(operations)

            component.repaint()
        } finally {
            // The graphics is disposed even if a command or state change throws partway through
            // the batch.
            g.dispose()
        }
    }

    /**
     * LxClearStateCommand draws nothing; it resets the shared state that the next operation's
     * applyToGraphics will copy. An unrecognised command is logged rather than thrown, so the rest
     * of the batch still runs.
     */
    private fun drawCommand(cmd: LxDrawCommand, graphics: Graphics2D) {
        when (cmd) {
            is LxDrawShapeCommand -> drawLxShape(cmd, graphics)
            is LxFillShapeCommand -> fillLxShape(cmd, graphics)
            is LxDrawImageCommand -> drawLxImage(cmd, graphics)
            is LxDrawTextCommand -> drawLxText(cmd, graphics)
            is LxDrawGlyphCommand -> drawLxGlyph(cmd, graphics)
            is LxCopyAreaCommand -> copyLxArea(cmd, graphics)
            is LxClearStateCommand -> state.clear()
            else -> logger.error(rendererStrings.decrypt(2124251490 - 7915, 2124251490 - 6077, 112263979432630L) + cmd)
        }
    }

    /**
     * The transform is set before the clip, and the clip is the user clip mapped through the
     * inverse of that same transform. Once converted back to device space by the new transform, it
     * therefore matches userClip. Paint is set after color so that the state's paint replaces the
     * color-derived paint.
     */
    private fun applyToGraphics(lg: LuxGraphicsState, graphics: Graphics2D, updateClip: Boolean) {
        graphics.color = lg.foregroundColor
        graphics.background = lg.backgroundColor
        graphics.transform = lg.transform
        if (updateClip) {
            graphics.clip = LuxTransform.transformShape(lg.userClip, lg.transform.createInverse())
        }
        graphics.font = lg.font
        graphics.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, lg.fractionalMetrics.fractionalMetricsAwtHint())
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, lg.textAliasing.toAwtHint())
        // The XOR stub carries only a color and is applied through setXORMode; any other composite
        // is set directly.
        when (val composite = lg.composite) {
            is XorCompositeStub -> graphics.setXORMode(composite.color)
            else -> graphics.composite = composite
        }

        graphics.stroke = lg.stroke
        graphics.paint = lg.paint
    }

    private fun drawLxShape(cmd: LxDrawShapeCommand, graphics: Graphics2D) {
        graphics.draw(cmd.shape.fromLx())
    }

    private fun fillLxShape(cmd: LxFillShapeCommand, graphics: Graphics2D) {
        graphics.fill(cmd.shape.fromLx())
    }

    /**
     * Shape glyphs are filled with the current paint. Text glyphs are laid out with a font that
     * falls back as needed for these chars and drawn at (x, y), honouring the command's
     * right-to-left flag.
     */
    private fun drawLxGlyph(cmd: LxDrawGlyphCommand, graphics: Graphics2D) {
        when (cmd) {
            is LxDrawGlyphShapeCommand -> graphics.fill(cmd.shape.fromLx())

            is LxDrawGlyphTextCommand -> {
                val fontLayoutService = FontLayoutService.getInstance()
                val fontRenderContext = graphics.fontRenderContext

                val chars = cmd.text.toCharArray()
                val font = UIUtil.getFontWithFallbackIfNeeded(cmd.font.fromLx(), chars)

                val glyphVector = fontLayoutService.layoutGlyphVector(font, fontRenderContext, chars, 0, chars.size, cmd.isRtl)
                graphics.drawGlyphVector(glyphVector, cmd.x, cmd.y)
            }
        }
    }

    /**
     * The source rectangle and offsets are interpreted by copyArea in the current user space, that
     * is, after the transform from applyToGraphics.
     */
    private fun copyLxArea(cmd: LxCopyAreaCommand, graphics: Graphics2D) {
        val src = cmd.source
        graphics.copyArea(src.x, src.y, src.width, src.height, cmd.dx, cmd.dy)
    }

    /**
     * The whole body runs under a fallback font when the current font cannot show the text. A
     * reflectively invoked static method yields a string that maps to stretch, shrink-only or no
     * adjustment (null). Only a non-null result leads to measuring the text against the reported
     * area.
     */
    private fun drawLxText(cmd: LxDrawTextCommand, graphics: Graphics2D) {
        withFontFallback(graphics, cmd.text) {
            val arguments = ReflectionArgs.pack(
                rendererStrings.decrypt(909887940 + 31025, 909887940 + 14375, 2826998405657L),
                rendererStrings.decrypt(909887940 + 31024, 909887940 + (-29477 and 0xFFFF), 2826998405657L)
            )
            val method = ReflectionArgs.lookup(6610138776829396130L, 2826998405657L)
            val value = try {
                // A null receiver makes this a static invocation. An exception thrown inside the
                // target is unwrapped so the caller sees the original exception.
                method.invoke(null, *arguments) as String?
            } catch (e: InvocationTargetException) {
                throw e.targetException
            }
            val stretchText: Boolean? = when (value) {
                rendererStrings.decrypt(909887940 + 31027, 909887940 + 20446, 2826998405657L) -> true
                rendererStrings.decrypt(909887940 + 31026, -909887940 - (-31527 and 0xFFFF), 2826998405657L) -> false
                else -> null
            }

            val targetArea = Rectangle2D.Float(cmd.x, cmd.y, cmd.width, cmd.height)
            // The first check always uses stretch mode. It only decides whether the text already
            // fits within tolerance; the scale actually applied is recomputed later for the final
            // area.
            val transform = if (stretchText != null) adjustTextTransform(graphics, cmd.text, targetArea, true) else null

            // Also covers stretchText being null, since no transform is computed then. The text is
            // drawn at the command's origin unchanged.
            if (transform == null) {
                graphics.drawString(cmd.text, cmd.x, cmd.y)
                return@withFontFallback
            }
            val session: UnattendedHostSession? = ThinClientUnattendedHostControlHost.getInstance().session.value
            // When an unattended-host session exists, it is told about the mis-sized rendering
            // before the scaled draw.
            session?.onMisSizedTextRendering(graphics)

            if (incorrectMetricsExpected(cmd.text)) {
                // a monospaced text is drawn glyph by glyph
                if (FontInfo.isMonospaced(graphics.font)) {
                    drawMonospacedTextWithTransform(graphics, cmd.text, targetArea)
                    return@withFontFallback
                }
            }
            // stretchText is non-null here, because a non-null transform is only computed when
            // stretchText is non-null.
            drawTextWithTransform(graphics, cmd.text, targetArea, stretchText!!)
        }

    }

    /**
     * True if the metrics of the first character of [text] are not synced.
     */
    private fun incorrectMetricsExpected(text: String): Boolean = !metricsAreSyncedFor(text[0])

    /**
     * canDisplayUpTo returns -1 only when every char is displayable. Otherwise the fallback font
     * is installed for the command and the original is put back after it returns.
     */
    private fun withFontFallback(graphics: Graphics2D, text: String, drawCommand: () -> Unit) {
        val font = graphics.font
        if (font.canDisplayUpTo(text) == -1) {
            drawCommand()
        } else {
            graphics.font = UIUtil.getFontWithFallback(font)
            drawCommand()
            graphics.font = font
        }
    }

    /**
     * Divides the area into equal cells, one per char, and stretches each char into its own cell.
     * For example, "abc" in a 30-wide area at x 100 is drawn in 10-wide cells at 100, 110 and 120.
     */
    private fun drawMonospacedTextWithTransform(graphics: Graphics2D, text: String, targetArea: Rectangle2D) {
        var x = targetArea.x
        val width = targetArea.width / text.length
        for (c in text) {
            val resized = Rectangle2D.Double(x, targetArea.y, width, targetArea.height)
            drawTextWithTransform(graphics, c.toString(), resized, true)
            x += width
        }
    }

    /**
     * Draws unscaled at the area origin when no adjustment is needed. Otherwise it uses a copy of
     * the graphics, so the translate and scale leave the caller's graphics untouched.
     */
    private fun drawTextWithTransform(graphics: Graphics2D, text: String, targetArea: Rectangle2D, shouldStretch: Boolean) {
        val transform = adjustTextTransform(graphics, text, targetArea, shouldStretch)
        if (transform == null) {
            graphics.drawString(text, targetArea.x.toFloat(), targetArea.y.toFloat())
            return
        }

        logger.debug {
            rendererStrings.decrypt(1871548530 + 11378, -1871548530 - 25110, 20179627910178L) + text +
                rendererStrings.decrypt(1871548530 + 11379, 1871548530 + 27857, 20179627910178L) + graphics.font
        }
        val g = graphics.create() as Graphics2D
        // Translating first makes the scale pivot on the area origin. With origin x 100 and
        // x-scale 0.5, a point 10 units into the string lands at 105.
        g.translate(targetArea.x, targetArea.y)
        g.scale(transform.first, transform.second)
        g.drawString(text, 0, 0)
        g.dispose()
    }

    /**
     * Returns per-axis scale factors, or null when no scaling should be applied. The string is
     * measured with the current font and graphics, and the result is compared with the target
     * area.
     */
    private fun adjustTextTransform(graphics: Graphics2D, text: String, targetArea: Rectangle2D, shouldStretch: Boolean): Pair<Double, Double>? {
        val fontMetrics = graphics.fontMetrics
        val stringDimensions = fontMetrics.getStringBounds(text, graphics)
        val xDiff = stringDimensions.width - targetArea.width
        val yDiff = stringDimensions.height - targetArea.height

        // Differences up to 0.3 wide and 0.1 high count as a fit.
        if (Math.abs(xDiff) <= 0.3 && Math.abs(yDiff) <= 0.1) return null
        // ^-- well, that is approximately pixel perfect

        if (stringDimensions.width < 0.0 || stringDimensions.height <= 0.0) {
            logger.error(
                rendererStrings.decrypt(-10223460 - (-10715 and 0xFFFF), 10223460 + (-20836 and 0xFFFF), 63973527597742L) + stringDimensions.width +
                    rendererStrings.decrypt(-10223460 - (-10712 and 0xFFFF), 10223460 + (-32033 and 0xFFFF), 63973527597742L) + stringDimensions.height +
                    rendererStrings.decrypt(-10223460 - (-10713 and 0xFFFF), 10223460 + (-20297 and 0xFFFF), 63973527597742L) + text +
                    rendererStrings.decrypt(-10223460 - (-10710 and 0xFFFF), 10223460 + (-26455 and 0xFFFF), 63973527597742L) + fontMetrics.font +
                    rendererStrings.decrypt(-10223460 - (-10711 and 0xFFFF), 10223460 + (-6261 and 0xFFFF), 63973527597742L) + fontMetrics.fontRenderContext.transform
            )
            return null
        }
        // Only reached with a positive height and a non-negative width, so this handles exactly
        // the zero-width case.
        if (stringDimensions.width == 0.0) {
            logger.debug {
                rendererStrings.decrypt(-10223460 - (-10708 and 0xFFFF), 10223460 + (-18983 and 0xFFFF), 63973527597742L) + text
            }
            return null
        }

        val arguments = ReflectionArgs.pack(
            rendererStrings.decrypt(-10223460 - (-10709 and 0xFFFF), 10223460 + (-7184 and 0xFFFF), 63973527597742L),
            rendererStrings.decrypt(-10223460 - (-10722 and 0xFFFF), -10223460 - (-27715 and 0xFFFF), 63973527597742L)
        )
        val method = ReflectionArgs.lookup(3678550904344996885L, 63973527597742L)
        val value = try {
            method.invoke(null, *arguments) as String?
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
        // parseBoolean is true only for "true" in any letter case; null or any other value turns
        // the mismatch warning off.
        val logMismatch = java.lang.Boolean.parseBoolean(value)

        if (logMismatch) {
            // The name comes from the shared state's font, which may be null, not from the font
            // actually measured.
            val fontName = state.font?.name
            logger.warn(
                rendererStrings.decrypt(-10223460 - (-10723 and 0xFFFF), 10223460 + (-7899 and 0xFFFF), 63973527597742L) + text +
                    rendererStrings.decrypt(-10223460 - (-10720 and 0xFFFF), 10223460 + (-12914 and 0xFFFF), 63973527597742L) + fontName +
                    rendererStrings.decrypt(-10223460 - (-10721 and 0xFFFF), 10223460 + (-13577 and 0xFFFF), 63973527597742L) + xDiff +
                    rendererStrings.decrypt(-10223460 - (-10718 and 0xFFFF), 10223460 + (-5467 and 0xFFFF), 63973527597742L) + yDiff +
                    rendererStrings.decrypt(-10223460 - (-10719 and 0xFFFF), 10223460 + (-8509 and 0xFFFF), 63973527597742L) + targetArea.width +
                    rendererStrings.decrypt(-10223460 - (-10718 and 0xFFFF), 10223460 + (-5467 and 0xFFFF), 63973527597742L) + targetArea.height +
                    rendererStrings.decrypt(-10223460 - (-10716 and 0xFFFF), 10223460 + (-11758 and 0xFFFF), 63973527597742L) + stringDimensions.width +
                    rendererStrings.decrypt(-10223460 - (-10718 and 0xFFFF), 10223460 + (-5467 and 0xFFFF), 63973527597742L) + stringDimensions.height
            )
        }

        // Stretch mode scales both axes to the area, up or down. For a string measuring 130x16 in
        // a 100x16 area this gives (0.769, 1.0). For one measuring 90x16 it gives (1.111, 1.0).
        return if (shouldStretch)
            Pair(targetArea.width / stringDimensions.width, targetArea.height / stringDimensions.height)
        else if (xDiff > 0.0 || yDiff > 0.0) {
            val scaleX = (targetArea.width / stringDimensions.width).coerceAtMost(1.0)
            val scaleY = (targetArea.height / stringDimensions.height).coerceAtMost(1.0)
            Pair(scaleX, scaleY)
        }
        else
            null
    }

    /**
     * An image missing from the cache is skipped silently. The command's transform is concatenated
     * onto a copy of the graphics, so later operations keep the shared transform.
     */
    private fun drawLxImage(cmd: LxDrawImageCommand, graphics: Graphics2D) {
        val image = cmd.image.fromLx() ?: return
        val g = graphics.create() as Graphics2D
        g.transform(cmd.transform.fromLx())
        UIUtil.drawImage(g, image, cmd.dst.fromLx(), null, null)
        g.dispose()
    }

    /**
     * Looks the image up in the client image cache by this panel's luxId and the LxImage,
     * returning null on a miss.
     */
    private fun LxImage.fromLx(): BufferedImage? =
        getLuxService().imageCache.getCachedImage(component.luxId, this)

    /**
     * Nothing is blitted until the first non-empty batch has arrived. After that the buffer is
     * drawn into g and the listeners are handed the same graphics.
     */
    fun draw(g: Graphics2D) {
        if (noDrawCommandReceivedYet) return

        bufferManager.draw(g)

        listeners.forEach { it.afterBitmapBufferDrawn(g) }
    }

    /**
     * Only updates the shared state; the Graphics2D picks the changes up later in applyToGraphics.
     * An unknown change type throws, which aborts the rest of the batch in processDrawOperations.
     */
    private fun applyChange(lg: LuxGraphicsState, change: LxStateChange) {
        when (change) {
            is LxTransformStateChange -> {
                // Copies into the existing transform object, so the state keeps one
                // AffineTransform instance for its whole life.
                lg.transform.setTransform(change.transform.fromLx())
            }
            is LxClipStateChange -> {
                // A null shape clears the user clip.
                lg.userClip = change.shape?.fromLx()
            }
            is LxBackgroundColorStateChange -> {
                lg.backgroundColor = change.color.toColor()
            }
            is LxPaintStateChange -> {
                // When the paint cannot be converted, for example a texture whose image is not
                // cached, the previous paint stays in effect.
                change.paint.fromLx()?.let { lg.paint = it }
            }
            is LxStrokeStateChange -> {
                // The converted stroke shape is cast to Stroke, so a converted value that is not a
                // Stroke throws ClassCastException.
                lg.stroke = change.strokeShape.fromLx() as Stroke
            }
            is LxCompositeStateChange -> {
                lg.composite = change.fromLx()
            }
            is LxFontStateChange -> {
                lg.font = change.font.fromLx()
            }
            is LxAliasingStateChange -> {
                lg.fractionalMetrics = change.fractionalMetrics
                lg.textAliasing = change.textAliasing
            }
            else -> error(rendererStrings.decrypt(2112324120 - 18340, -2112324120 + 14775, 96879394628252L) + change)
        }
    }

    /**
     * Maps each remote paint kind to its AWT counterpart. Only the texture case can yield null,
     * when its image is missing from the cache; an unknown kind throws.
     */
    private fun LxPaint.fromLx(): Paint? =
        when (this) {
            is LxColorPaint ->
                this.color.toColor()
            is LxTexturePaint -> {
                val image = this.image.fromLx() ?: return null
                // A HiDPIImage is unwrapped to its BufferedImage delegate when it has one;
                // otherwise the cached image is used as is. The anchor rectangle is copied from
                // the command.
                TexturePaint(
                    ((image as? HiDPIImage)?.delegate as? BufferedImage) ?: image,
                    Rectangle2D.Double(anchor.x, anchor.y, anchor.width, anchor.height)
                )
            }
            is LxGradientPaint -> {
                GradientPaint(
                    this.point1.fromLxDouble(),
                    this.color1.toColor(),
                    this.point2.fromLxDouble(),
                    this.color2.toColor(),
                    this.isCyclic
                )
            }
            is LxLinearGradientPaint -> {
                val start = this.startPoint.fromLxDouble()
                val end = this.endPoint.fromLxDouble()
                val fractions = this.fractions
                val colors = this.colors.map { it.toColor() }.toTypedArray()
                // cycleMode and colorSpace are ordinals into the AWT enums, so cycleMode 2 selects
                // REPEAT and colorSpace 1 selects LINEAR_RGB. An out-of-range value throws
                // IndexOutOfBoundsException.
                val cycleMethod = MultipleGradientPaint.CycleMethod.entries[this.cycleMode]
                val colorSpaceType = MultipleGradientPaint.ColorSpaceType.entries[this.colorSpace]
                val transform = this.transform.fromLx()
                LinearGradientPaint(start, end, fractions, colors, cycleMethod, colorSpaceType, transform)
            }
            is LxRadialGradientPaint -> {
                // Built like the linear case, with the same ordinal lookups, plus a center, radius
                // and focus point.
                val center = this.centerPoint.fromLxDouble()
                val radius = this.radius
                val focus = this.focusPoint.fromLxDouble()
                val fractions = this.fractions
                val colors = this.colors.map { it.toColor() }.toTypedArray()
                val cycleMethod = MultipleGradientPaint.CycleMethod.entries[this.cycleMode]
                val colorSpaceType = MultipleGradientPaint.ColorSpaceType.entries[this.colorSpace]
                val transform = this.transform.fromLx()
                RadialGradientPaint(center, radius, focus, fractions, colors, cycleMethod, colorSpaceType, transform)
            }
            else -> error(rendererStrings.decrypt(-89782950 - 6294, 89782950 + 2762, 28711766586413L) + this)
        }
}
