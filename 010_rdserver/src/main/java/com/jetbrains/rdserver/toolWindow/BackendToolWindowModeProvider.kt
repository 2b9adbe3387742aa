/*
 * Decides how the backend exposes a tool window to a client session and returns a
 * ToolWindowExtractorMode for it. getBackendToolWindowMode checks several sources in a fixed
 * order: registry overrides, registered view model extractors, the extension point and the factory
 * type. Only when none of them answers does it fall back to getDefaultMode, which compares the id
 * against strings taken from a lookup table. Those strings are written into encryptedStrings once
 * by unpackStrings in the init block. decryptString turns them into plain text on first use and
 * caches each result in decryptedStrings, so object initialization must finish before any
 * comparison.
 */
package com.jetbrains.rdserver.toolWindow

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.util.registry.Registry
import com.intellij.ui.viewModel.extraction.ToolWindowExtractorEP
import com.intellij.ui.viewModel.extraction.ToolWindowExtractorMode
import com.intellij.ui.viewModel.extraction.ViewModelToolWindowFactory
import com.intellij.util.PlatformUtils
import com.jetbrains.rdserver.SplitBackendBundle
import com.jetbrains.rdserver.debugger.BackendDebuggerHost

/**
 * Singleton whose two 25-slot tables are shared by unpackStrings and decryptString; any slot that
 * decryptString computes must fall inside 0..24 and must already be filled.
 */
object BackendToolWindowModeProvider {
  // encrypted strings, unpacked from the packed blocks below
  private val encryptedStrings = arrayOfNulls<String>(25)
  // lazily filled cache of decrypted strings
  private val decryptedStrings = arrayOfNulls<String>(25)

  init {
    // The second call starts at the count returned by the first, so the two blocks fill
    // consecutive slots without overwriting each other.
    val count = unpackStrings("", 7, 77, 0)
    unpackStrings("", '1'.code, 107, count)
  }

  /**
   * Returns the first answer found, so a registry override beats every other source and the
   * default table is consulted last.
   */
  fun getBackendToolWindowMode(id: String?, session: ClientProjectSession): ToolWindowExtractorMode {
    // not exact tool window - we cannot do anything with it
    if (id == null) return ToolWindowExtractorMode.DISABLE

    // at first, check explicit flags
    val forcedMode = getForcedMode(id)
    if (forcedMode != null) return forcedMode

    // check registered view model extractors
    val extractor = findViewModelExtractor(id, session)
    if (extractor != null) return extractor.mode

    // check extractors contributed through the extension point
    val ep = ToolWindowExtractorEP.EP_NAME.findFirstSafe { it.id == id }
    if (ep != null) return ep.mode

    // check existing ViewModel-based factories
    val factory = findToolWindowFactory(id)
    // A factory of the view-model kind always gets PER_CLIENT and never reaches the default table.
    if (factory is ViewModelToolWindowFactory) {
      return ToolWindowExtractorMode.PER_CLIENT
    }

    // apply default mode if we can't find a specific overriding
    val defaultMode = getDefaultMode(id, session)

    // a controller session disables tool windows whose mode is unsupported
    if (session.isController && defaultMode.isUnsupported) {
      // Only controller sessions turn an unsupported default into DISABLE; other sessions receive
      // the default mode unchanged.
      return ToolWindowExtractorMode.DISABLE
    }
    return defaultMode
  }

  /**
   * Ids checked before the branch apply to every session; the controller branch ends at
   * PROJECTOR_STEALING for any unmatched id, and the other branch ends at UNSUPPORTED.
   */
  private fun getDefaultMode(id: String, session: ClientProjectSession): ToolWindowExtractorMode {
    // toInt keeps only the low 32 bits; every lookup below uses this same key, so the first
    // argument alone picks the table slot.
    val stringKey = 130279585288708L.toInt()
    if (decryptString(342299647, 342310070, stringKey) == id) return ToolWindowExtractorMode.MIRROR
    if (decryptString(342299644, 342317228, stringKey) == id) return ToolWindowExtractorMode.MIRROR
    if (decryptString(342299645, 342296554, stringKey) == id) return ToolWindowExtractorMode.MIRROR
    if (decryptString(342299642, -342322834, stringKey) == id) return ToolWindowExtractorMode.MIRROR
    if (decryptString(342299643, 342321359, stringKey) == id) return ToolWindowExtractorMode.FALLBACK
    if (decryptString(342299640, 342303665, stringKey) == id) {
      return ToolWindowExtractorMode.DISABLE
    }

    // Branches on the application session's controller flag, not on the project session's flag
    // checked by the caller.
    val appSession = session.appSession
    if (appSession.isController) {
      if (decryptString(342299641, 342308131, stringKey) == id) {
        return when {
          Registry.`is`(decryptString(342299638, 342323252, stringKey)) -> ToolWindowExtractorMode.PROJECTOR_INSTANCING
          else -> ToolWindowExtractorMode.PER_CLIENT
        }
      }
      if (decryptString(342299639, -342323799, stringKey) == id &&
          !Registry.`is`(decryptString(342299636, -342307160, stringKey))) return ToolWindowExtractorMode.MIRROR
      if (decryptString(342299637, 342309170, stringKey) == id &&
          !BackendDebuggerHost.useLuxDebugger(appSession)) return ToolWindowExtractorMode.FALLBACK
      if (decryptString(342299634, 342305075, stringKey) == id) {
        return if (Registry.`is`(decryptString(342299635, -342320213, stringKey))) ToolWindowExtractorMode.PROJECTOR_INSTANCING
        else ToolWindowExtractorMode.FALLBACK
      }
      // Any id not matched above lands here, so this branch never returns UNSUPPORTED.
      return ToolWindowExtractorMode.PROJECTOR_STEALING
    }

    if (decryptString(342299632, -342320334, stringKey) == id &&
        Registry.`is`(decryptString(342299633, -342299416, stringKey))) return ToolWindowExtractorMode.MIRROR
    if (decryptString(342299630, 342319666, stringKey) == id) return ToolWindowExtractorMode.MIRROR
    if (decryptString(342299631, -342318667, stringKey) == id) return ToolWindowExtractorMode.PER_CLIENT
    if (decryptString(342299628, 342312419, stringKey) == id) return ToolWindowExtractorMode.PER_CLIENT

    // Reached only for non-controller application sessions whose id matched nothing.
    return ToolWindowExtractorMode.UNSUPPORTED
  }

  /**
   * True only when id equals one of two table strings, both read with the same key.
   */
  fun isSafeToolWindow(id: String) =
    decryptString(483880155, -483860863, 131907519474992L.toInt()) == id ||
    decryptString(483880158, 483863280, 131907519474992L.toInt()) == id

  /**
   * Reads a registry value of ';'-separated "toolId=modeName" entries and returns the mode of the
   * first entry whose id matches and whose name parses. For example, with "A=MIRROR;B=BAD" and id
   * B, the A entry is skipped, the B entry fails in valueOf and is logged, and the result is null.
   */
  private fun getForcedMode(id: String): ToolWindowExtractorMode? {
    val forcedModes = Registry.stringValue(decryptString(1955904558, -1955890677, 40293044108737L.toInt()))
    // An empty registry value means that no overrides exist.
    if (forcedModes.isEmpty()) return null
    return forcedModes
      .split(';')
      .firstNotNullOfOrNull {
        // With limit 2, any later '=' stays inside modeName; an entry without '=' splits into one
        // part and is skipped.
        val (toolId, modeName) = it.split('=', limit = 2).takeIf { pair -> pair.size == 2 }
                                 ?: return@firstNotNullOfOrNull null

        if (id != toolId.trim()) return@firstNotNullOfOrNull null

        try {
          ToolWindowExtractorMode.valueOf(modeName.trim())
        }
        catch (e: IllegalArgumentException) {
          // An unknown mode name is logged and counts as no match, so later entries are still
          // tried.
          logger<BackendToolWindowModeProvider>().warn(e); null
        }
      }
  }

  /**
   * Picks one of two bundle keys from the table depending on whether the product is CLion or
   * AppCode.
   */
  fun getSupportedToolWindowsList(): String {
    val stringKey = 31687232875826L.toInt()
    return if (PlatformUtils.isCLion() || PlatformUtils.isAppCode())
      SplitBackendBundle.message(decryptString(-1035834145, -1035831381, stringKey))
    else SplitBackendBundle.message(decryptString(-1035834160, -1035838749, stringKey))
  }

  // splits a packed block into length-prefixed chunks and unmasks each chunk into the encrypted string table
  private fun unpackStrings(packed: String, firstLength: Int, key: Int, start: Int): Int {
    // After the first chunk, each chunk is preceded by one char whose code is its length; the loop
    // stops once offset reaches the end and returns the next free slot.
    var count = start
    var length = firstLength
    var offset = 0
    while (true) {
      val chars = packed.substring(offset, offset + length).toCharArray()
      for (position in chars.indices) {
        // Each char is xored with the block key combined with a position mask that repeats every
        // seven chars.
        chars[position] = (chars[position].code xor (key xor chunkMask(position))).toChar()
      }
      encryptedStrings[count++] = String(chars).intern()
      offset += length
      if (offset >= packed.length) return count
      length = packed[offset].code
      offset++
    }
  }

  /**
   * Depends only on position modulo 7, so positions 0, 7 and 14 share a mask.
   */
  private fun chunkMask(position: Int): Int = when (position % 7) {
    0 -> 25; 1 -> 113; 2 -> 120; 3 -> 94; 4 -> 28; 5 -> 106
    else -> 8
  }

  /**
   * The slot is the low 16 bits of index xor key xor 0x1fa. A cached result is returned at once;
   * otherwise seed xor key yields two byte keys, both lowered by a keyShift value picked from the
   * first char. Even and odd positions are then decoded with separate rolling keys.
   */
  private fun decryptString(index: Int, seed: Int, key: Int): String {
    val slot = (index xor key xor 0x1fa) and 0xffff
    decryptedStrings[slot]?.let { return it }
    // The !! throws if unpackStrings never filled this slot.
    val chars = encryptedStrings[slot]!!.toCharArray()
    val shift = keyShift(chars[0].code and 0xff)
    val mixed = seed xor key
    var evenKey = (mixed and 0xff) - shift
    // Wraps the key back into 0..255; for example, 10 - 30 = -20 becomes 236.
    if (evenKey < 0) evenKey += 256
    var oddKey = ((mixed and 0xffff) ushr 8) - shift
    if (oddKey < 0) oddKey += 256
    for (position in chars.indices) {
      if (position % 2 == 0) {
        chars[position] = (chars[position].code xor evenKey).toChar()
        // Rotates the 8-bit key right by 3 (for example, 1 becomes 32) and then mixes in the
        // decoded char, so each key depends on every earlier decoded char of the same parity.
        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
      }
      else {
        chars[position] = (chars[position].code xor oddKey).toChar()
        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
      }
    }
    // Storing the interned result lets repeat lookups return the same instance without decoding
    // again.
    val result = String(chars).intern()
    decryptedStrings[slot] = result
    return result
  }

  /**
   * Maps the first char's low byte to a subtraction amount; 255, the only byte value without its
   * own branch, gives 202.
   */
  private fun keyShift(value: Int): Int = when (value) {
    0 -> 124; 1 -> 254; 2 -> 210; 3 -> 191; 4 -> 44; 5 -> 115; 6 -> 214; 7 -> 87
    8 -> 227; 9 -> 181; 10 -> 154; 11 -> 190; 12 -> 220; 13 -> 250; 14 -> 17; 15 -> 29
    16 -> 85; 17 -> 61; 18 -> 134; 19 -> 161; 20 -> 113; 21 -> 103; 22 -> 174; 23 -> 67
    24 -> 234; 25 -> 60; 26 -> 75; 27 -> 149; 28 -> 188; 29 -> 128; 30 -> 187; 31 -> 246
    32 -> 65; 33 -> 64; 34 -> 182; 35 -> 123; 36 -> 95; 37 -> 223; 38 -> 46; 39 -> 178
    40 -> 76; 41 -> 252; 42 -> 97; 43 -> 130; 44 -> 92; 45 -> 23; 46 -> 28; 47 -> 35
    48 -> 241; 49 -> 248; 50 -> 158; 51 -> 50; 52 -> 122; 53 -> 43; 54 -> 6; 55 -> 170
    56 -> 9; 57 -> 247; 58 -> 48; 59 -> 104; 60 -> 77; 61 -> 36; 62 -> 212; 63 -> 117
    64 -> 194; 65 -> 175; 66 -> 78; 67 -> 114; 68 -> 2; 69 -> 7; 70 -> 81; 71 -> 226
    72 -> 230; 73 -> 70; 74 -> 82; 75 -> 73; 76 -> 213; 77 -> 193; 78 -> 176; 79 -> 68
    80 -> 110; 81 -> 41; 82 -> 205; 83 -> 219; 84 -> 249; 85 -> 47; 86 -> 171; 87 -> 72
    88 -> 163; 89 -> 132; 90 -> 38; 91 -> 40; 92 -> 168; 93 -> 243; 94 -> 157; 95 -> 8
    96 -> 177; 97 -> 166; 98 -> 93; 99 -> 255; 100 -> 112; 101 -> 237; 102 -> 142; 103 -> 118
    104 -> 224; 105 -> 148; 106 -> 51; 107 -> 27; 108 -> 21; 109 -> 165; 110 -> 49; 111 -> 185
    112 -> 86; 113 -> 145; 114 -> 206; 115 -> 96; 116 -> 59; 117 -> 236; 118 -> 24; 119 -> 203
    120 -> 120; 121 -> 186; 122 -> 102; 123 -> 90; 124 -> 89; 125 -> 253; 126 -> 207; 127 -> 94
    128 -> 228; 129 -> 119; 130 -> 98; 131 -> 233; 132 -> 3; 133 -> 18; 134 -> 34; 135 -> 216
    136 -> 0; 137 -> 215; 138 -> 208; 139 -> 239; 140 -> 135; 141 -> 245; 142 -> 71; 143 -> 162
    144 -> 231; 145 -> 138; 146 -> 32; 147 -> 169; 148 -> 204; 149 -> 15; 150 -> 62; 151 -> 238
    152 -> 33; 153 -> 66; 154 -> 129; 155 -> 22; 156 -> 126; 157 -> 189; 158 -> 74; 159 -> 88
    160 -> 192; 161 -> 156; 162 -> 197; 163 -> 37; 164 -> 151; 165 -> 127; 166 -> 217; 167 -> 221
    168 -> 12; 169 -> 179; 170 -> 19; 171 -> 180; 172 -> 4; 173 -> 196; 174 -> 244; 175 -> 235
    176 -> 141; 177 -> 167; 178 -> 232; 179 -> 14; 180 -> 105; 181 -> 13; 182 -> 84; 183 -> 69
    184 -> 218; 185 -> 121; 186 -> 10; 187 -> 106; 188 -> 56; 189 -> 11; 190 -> 91; 191 -> 101
    192 -> 139; 193 -> 200; 194 -> 222; 195 -> 58; 196 -> 251; 197 -> 16; 198 -> 150; 199 -> 209
    200 -> 242; 201 -> 155; 202 -> 54; 203 -> 164; 204 -> 39; 205 -> 153; 206 -> 184; 207 -> 225
    208 -> 199; 209 -> 25; 210 -> 240; 211 -> 100; 212 -> 198; 213 -> 99; 214 -> 30; 215 -> 57
    216 -> 147; 217 -> 52; 218 -> 1; 219 -> 136; 220 -> 111; 221 -> 5; 222 -> 173; 223 -> 146
    224 -> 109; 225 -> 31; 226 -> 137; 227 -> 108; 228 -> 26; 229 -> 20; 230 -> 133; 231 -> 159
    232 -> 116; 233 -> 107; 234 -> 125; 235 -> 131; 236 -> 83; 237 -> 160; 238 -> 45; 239 -> 144
    240 -> 195; 241 -> 172; 242 -> 211; 243 -> 80; 244 -> 140; 245 -> 229; 246 -> 55; 247 -> 53
    248 -> 42; 249 -> 79; 250 -> 143; 251 -> 183; 252 -> 152; 253 -> 201; 254 -> 63
    else -> 202
  }
}
