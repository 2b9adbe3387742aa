/*
 * Decides which Swing components of a window are handed over as backend controls, and binds them.
 * The accept method accepts these components, each with ACCEPT_SKIP_SUBTREE: components flagged as
 * well controlizable, console views where controlization is allowed, editors that pass
 * shouldAcceptEditor, and browser panels. Every other component gets DO_NOT_ACCEPT. The bind
 * method then converts an accepted component into a model under the given lifetime, suppresses
 * local editor painting while that lifetime lives, and returns the model paired with a host
 * component. The companion object holds the logger and a cached table of text used in log
 * messages.
 */
package com.jetbrains.rdserver.lux.local

import com.intellij.execution.console.LanguageConsoleImpl
import com.intellij.execution.impl.ConsoleViewImpl
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.EditorKind
import com.intellij.openapi.editor.impl.EditorComponentImpl
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.ui.RemoteTransferUIManager
import com.intellij.ui.jcef.JBCefBrowser
import com.jetbrains.rd.ide.model.LxLocalBeControl
import com.jetbrains.rd.platform.util.TreeTraverse
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.lux.adapter.LuxComponentAdapter
import com.jetbrains.rdserver.options.BackendRemoteSettingsHost
import com.jetbrains.rdserver.ui.converters.BeConversionContext
import com.jetbrains.rdserver.ui.converters.TrackOptions
import com.jetbrains.rdserver.ui.converters.toBeModel

import java.awt.Component
import java.awt.Dialog
import java.awt.Window

import javax.swing.JComponent
import javax.swing.JScrollPane
import javax.swing.RootPaneContainer

class LuxBackendLocalBeControlBinder : LuxBackendLocalBinder {
  /**
   * Applies the editor rules in order and returns false at the first match: controlization is
   * forbidden for the editor, it is a diff editor, its window is the settings host, a modal window
   * or modal owner is found, or its outer component sits in a scroll pane.
   */
  private fun shouldAcceptEditor(component: EditorComponentImpl, adapter: LuxComponentAdapter): Boolean {
    if (RemoteTransferUIManager.isBeControlizationForbiddenInLux(component.editor)) return false

    if (component.editor.editorKind == EditorKind.DIFF) {
      return false
    }

    // Editors inside the remote settings host window are not accepted
    val rootPane = (adapter.window as? RootPaneContainer)?.rootPane
    // The property must equal true exactly, so a window without a root pane or without the
    // property is not treated as the settings host.
    val isSettingsHostWindow = rootPane?.getClientProperty(BackendRemoteSettingsHost.SETTINGS_HOST_WINDOW_KEY) == true
    if (isSettingsHostWindow) {
      return false
    }

    // Walks the owner chain as well, so an editor in a non-modal window owned by a modal dialog is
    // also rejected.
    if (isWindowOrItsAncestorModal(adapter.window)) {
      return false
    }

    // Tests the editor's outer component rather than the EditorComponentImpl itself, looking for
    // any enclosing JScrollPane above it.
    return !isInsideScrollPane(component.editor.component)
  }

  private fun shouldAcceptComponent(component: JComponent): Boolean {
    return !RemoteTransferUIManager.isBeControlizationForbiddenInLux(component)
  }

  private fun isInsideScrollPane(component: Component): Boolean {
    // Follows parent links toward the root, and any JScrollPane on that path makes the result
    // true; the cast is needed because the traversal lambda receives an untyped element.
    return TreeTraverse.pathToRoot(component) { (it as Component).parent }.any { it is JScrollPane }
  }

  override fun accept(component: JComponent, adapter: LuxComponentAdapter): LuxBackendLocalBinder.AcceptBehavior {

    // Checks run in order and the first match wins, and every accepting branch gives the same
    // ACCEPT_SKIP_SUBTREE result.
    if (RemoteTransferUIManager.isWellBeControlizable(component)) {
      return LuxBackendLocalBinder.AcceptBehavior.ACCEPT_SKIP_SUBTREE
    }
    // A console view or editor that fails its own checks falls through to the browser-panel test
    // and then to DO_NOT_ACCEPT.
    if (component is ConsoleViewImpl && shouldAcceptComponent(component)) {
      return LuxBackendLocalBinder.AcceptBehavior.ACCEPT_SKIP_SUBTREE
    }
    if (component is EditorComponentImpl && shouldAcceptEditor(component, adapter)) {
      return LuxBackendLocalBinder.AcceptBehavior.ACCEPT_SKIP_SUBTREE
    }

    // Browser panels are accepted without any further condition.
    if (component is JBCefBrowser.MyPanel) {
      return LuxBackendLocalBinder.AcceptBehavior.ACCEPT_SKIP_SUBTREE
    }

    return LuxBackendLocalBinder.AcceptBehavior.DO_NOT_ACCEPT
  }

  override fun bind(lifetime: Lifetime, component: JComponent, adapter: LuxComponentAdapter): LuxBackendLocalBinder.BindingInfo? {
    val session = adapter.session
    // Without a session no model can be built, so an error naming the adapter is logged and null
    // is returned, which binds nothing.
    if (session == null) {
      logger.error(decryptString(1376759280 - 14797, -1376759280 + 42824, 56271284786169L.toInt()) + adapter)
      return null
    }

    // The model is tied to the same lifetime as the painting suppression below, so both end
    // together.
    val luxBeControlModel = component.toBeModel(
      trackOptions = TrackOptions(session, context = BeConversionContext.LUX),
      lt = lifetime
    )

    // Suppression is undone when the lifetime ends, so the local component resumes painting once
    // the binding is torn down.
    suppressPainting(component, lifetime)

    return LuxBackendLocalBinder.BindingInfo(
      LxLocalBeControl(luxBeControlModel),
      getHostComponent(component)
    )
  }

  private fun suppressPainting(component: JComponent, lifetime: Lifetime) {
    if (component is EditorComponentImpl) {
      val editor = component.editor
      suppressEditorPainting(editor, lifetime)
      return
    }

    // LanguageConsoleImpl is a ConsoleViewImpl, so it must be tested before the ConsoleViewImpl
    // branch, or its prompt editor would keep painting.
    if (component is LanguageConsoleImpl) {
      // The cast throws ClassCastException if the console's editor is not an EditorImpl.
      val editor = component.editor as EditorImpl
      suppressEditorPainting(editor, lifetime)

      val promptEditor = component.consoleEditor as EditorImpl
      suppressEditorPainting(promptEditor, lifetime)

      return
    }

    if (component is ConsoleViewImpl) {
      val editor = component.editor as EditorImpl
      suppressEditorPainting(editor, lifetime)
      return
    }

    // Browser panels need neither suppression nor a warning.
    if (component is JBCefBrowser.MyPanel) return

    // For any other component nothing is suppressed; only a warning is logged when it is not
    // flagged as quickly painted.
    if (!RemoteTransferUIManager.isPaintedQuickly(component)) {
      logger.warn(decryptString(273805230 - 30724, 273805230 - 47222, 51341765300348L.toInt()) + component)
    }
  }

  private fun suppressEditorPainting(editor: EditorImpl, lifetime: Lifetime) {
    // The first action runs only if the lifetime is still alive, and the second runs when it
    // terminates, so a dead lifetime never leaves the editor suppressed.
    lifetime.bracketIfAlive({
      editor.suppressPainting(true)
    }, {
      editor.suppressPainting(false)
    })
  }

  /**
   * For an editor component the editor's scroll pane is used as the host component;
   * any other component hosts itself.
   */
  private fun getHostComponent(component: JComponent): JComponent {
    return when (component) {
      is EditorComponentImpl -> component.editor.scrollPane
      else -> component
    }
  }

  companion object {
    /**
     * Filled once when the companion initialises; decryptString reads entries by index from it.
     */
    private val encryptedStrings: Array<String?> = unpackStrings()
    /**
     * Cache parallel to encryptedStrings, where a null slot means the entry has not been decoded
     * yet.
     */
    private val decryptedStrings = arrayOfNulls<String>(15)
    private val logger = Logger.getInstance(LuxBackendLocalBeControlBinder::class.java)

    // Splits the packed data into length-prefixed chunks and unmasks each chunk
    private fun unpackStrings(): Array<String?> {
      val result = arrayOfNulls<String>(15)
      var count = 0
      // Each triple holds packed data, the length of its first chunk and a salt; each later
      // chunk's length is read from the character that follows the previous chunk.
      for ((data, firstLength, salt) in listOf(Triple("", 14, 3), Triple("", 2, 17))) {
        var length = firstLength
        var index = 0
        while (true) {
          val chunk = data.substring(index, index + length).toCharArray()
          for (position in chunk.indices) {
            // XORs each character with the salt combined with a key that repeats every seven
            // positions and restarts at position zero for each chunk.
            chunk[position] = (chunk[position].code xor (salt xor chunkKey(position))).toChar()
          }
          // Chunks from both sources share one array in order, so the index used in decryptString
          // counts across both.
          result[count++] = String(chunk).intern()
          index += length
          // Stops once the read position reaches the end of the data; otherwise the next character
          // is taken as the length and skipped.
          if (index >= data.length) break
          length = data[index].code
          index++
        }
      }
      return result
    }

    /**
     * Returns one of seven fixed values, chosen by position modulo 7.
     */
    private fun chunkKey(position: Int): Int {
      return when (position % 7) {
        0 -> 43
        1 -> 58
        2 -> 102
        3 -> 79
        4 -> 111
        5 -> 107
        else -> 126
      }
    }

    // Lazily decodes and caches the string selected by the given arguments
    private fun decryptString(id: Int, key: Int, seed: Int): String {
      // Only the low 16 bits are kept; for example, a combined value of 0x12340005 selects slot 5,
      // and the slot must be below 15 or the lookup throws.
      val index = (id xor seed xor 0xffffa7dd.toInt()) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The low byte of the first character, passed through substitution, gives an offset
        // subtracted from both starting keys.
        val offset = substitution(chars[0].code and 0xff)
        val mixed = key xor seed
        // The low byte of key XOR seed starts the even-position key and the next byte starts the
        // odd one; adding 256 after a negative result keeps each in 0..255, so 10 minus an offset
        // of 30 gives 236.
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        for (position in chars.indices) {
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor evenKey).toChar()
            // Rotates the key right by three bits within a byte and mixes in the character just
            // decoded, so each position depends on all earlier ones of the same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
          } else {
            chars[position] = (chars[position].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
          }
        }
        // Interned and cached, so later calls for the same slot skip decoding.
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }

    /**
     * Maps a byte value through a fixed table; any value not listed, including 255, takes the else
     * branch, and callers pass only low bytes in 0..255.
     */
    private fun substitution(value: Int): Int {
      return when (value) {
        0 -> 87
        1 -> 76
        2 -> 48
        3 -> 214
        4 -> 176
        5 -> 210
        6 -> 141
        7 -> 191
        8 -> 127
        9 -> 212
        10 -> 71
        11 -> 203
        12 -> 135
        13 -> 164
        14 -> 24
        15 -> 84
        16 -> 33
        17 -> 88
        18 -> 167
        19 -> 103
        20 -> 52
        21 -> 23
        22 -> 169
        23 -> 245
        24 -> 222
        25 -> 74
        26 -> 75
        27 -> 173
        28 -> 1
        29 -> 114
        30 -> 68
        31 -> 95
        32 -> 249
        33 -> 58
        34 -> 158
        35 -> 216
        36 -> 69
        37 -> 106
        38 -> 248
        39 -> 32
        40 -> 236
        41 -> 131
        42 -> 199
        43 -> 62
        44 -> 138
        45 -> 211
        46 -> 171
        47 -> 156
        48 -> 47
        49 -> 49
        50 -> 157
        51 -> 26
        52 -> 61
        53 -> 145
        54 -> 12
        55 -> 101
        56 -> 152
        57 -> 21
        58 -> 168
        59 -> 117
        60 -> 83
        61 -> 121
        62 -> 255
        63 -> 15
        64 -> 44
        65 -> 77
        66 -> 148
        67 -> 185
        68 -> 118
        69 -> 35
        70 -> 147
        71 -> 226
        72 -> 14
        73 -> 143
        74 -> 160
        75 -> 220
        76 -> 63
        77 -> 137
        78 -> 162
        79 -> 196
        80 -> 43
        81 -> 67
        82 -> 219
        83 -> 110
        84 -> 231
        85 -> 124
        86 -> 130
        87 -> 78
        88 -> 213
        89 -> 209
        90 -> 197
        91 -> 59
        92 -> 181
        93 -> 153
        94 -> 64
        95 -> 144
        96 -> 46
        97 -> 140
        98 -> 120
        99 -> 161
        100 -> 80
        101 -> 192
        102 -> 154
        103 -> 190
        104 -> 108
        105 -> 242
        106 -> 29
        107 -> 13
        108 -> 133
        109 -> 193
        110 -> 194
        111 -> 20
        112 -> 30
        113 -> 218
        114 -> 155
        115 -> 11
        116 -> 225
        117 -> 93
        118 -> 56
        119 -> 125
        120 -> 28
        121 -> 51
        122 -> 98
        123 -> 115
        124 -> 230
        125 -> 224
        126 -> 132
        127 -> 250
        128 -> 201
        129 -> 246
        130 -> 89
        131 -> 136
        132 -> 3
        133 -> 207
        134 -> 134
        135 -> 92
        136 -> 99
        137 -> 122
        138 -> 238
        139 -> 180
        140 -> 174
        141 -> 251
        142 -> 8
        143 -> 16
        144 -> 72
        145 -> 55
        146 -> 227
        147 -> 104
        148 -> 112
        149 -> 9
        150 -> 126
        151 -> 40
        152 -> 54
        153 -> 235
        154 -> 107
        155 -> 34
        156 -> 239
        157 -> 182
        158 -> 149
        159 -> 150
        160 -> 45
        161 -> 27
        162 -> 17
        163 -> 105
        164 -> 202
        165 -> 36
        166 -> 66
        167 -> 163
        168 -> 42
        169 -> 82
        170 -> 10
        171 -> 146
        172 -> 18
        173 -> 204
        174 -> 187
        175 -> 109
        176 -> 37
        177 -> 221
        178 -> 85
        179 -> 6
        180 -> 7
        181 -> 91
        182 -> 159
        183 -> 240
        184 -> 232
        185 -> 208
        186 -> 100
        187 -> 60
        188 -> 19
        189 -> 228
        190 -> 179
        191 -> 142
        192 -> 237
        193 -> 119
        194 -> 96
        195 -> 50
        196 -> 184
        197 -> 198
        198 -> 252
        199 -> 41
        200 -> 244
        201 -> 2
        202 -> 123
        203 -> 39
        204 -> 189
        205 -> 22
        206 -> 175
        207 -> 86
        208 -> 166
        209 -> 170
        210 -> 188
        211 -> 0
        212 -> 97
        213 -> 205
        214 -> 113
        215 -> 195
        216 -> 116
        217 -> 241
        218 -> 81
        219 -> 206
        220 -> 53
        221 -> 172
        222 -> 229
        223 -> 253
        224 -> 57
        225 -> 90
        226 -> 38
        227 -> 25
        228 -> 223
        229 -> 165
        230 -> 247
        231 -> 217
        232 -> 234
        233 -> 70
        234 -> 200
        235 -> 65
        236 -> 243
        237 -> 177
        238 -> 233
        239 -> 73
        240 -> 128
        241 -> 31
        242 -> 5
        243 -> 183
        244 -> 102
        245 -> 186
        246 -> 139
        247 -> 79
        248 -> 151
        249 -> 94
        250 -> 178
        251 -> 111
        252 -> 254
        253 -> 129
        254 -> 4
        else -> 215
      }
    }
  }

  /**
   * Recurses up the owner chain and returns true at the first modal Dialog; a window with no owner
   * ends the walk with false.
   */
  private fun isWindowOrItsAncestorModal(window: Window): Boolean {
    if (window is Dialog && window.isModal) {
      return true
    }

    val owner = window.owner ?: return false
    return isWindowOrItsAncestorModal(owner)
  }
}
