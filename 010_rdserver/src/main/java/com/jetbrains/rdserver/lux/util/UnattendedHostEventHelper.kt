/*
 * Turns Lx events arriving from a client session into AWT events, brings toolkit state in line
 * with each event, and dispatches the result through the IDE event queue.
 * convertAndDispatchLxEvent is the entry point: convertLxEvent picks the fromLx overload for each
 * event kind and, for window events, resolves the window the event refers to. The caller then
 * adjusts focus, mouse or selection state before dispatch. Log, warning and error text and the
 * registry key come from a 14-slot string table, which unpackStrings fills when the object
 * initialises and decodeString decodes on first use and caches.
 */
@file:Suppress("JAVA_MODULE_DOES_NOT_EXPORT_PACKAGE")
package com.jetbrains.rdserver.lux.util

import com.intellij.codeWithMe.ClientId
import com.intellij.ide.IdeEventQueue
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.wm.IdeFocusManager
import com.intellij.openapi.wm.impl.FocusManagerImpl
import com.intellij.platform.impl.toolkit.IdeMouseInfoPeer
import com.intellij.platform.impl.toolkit.IdeToolkit
import com.intellij.util.application
import com.jetbrains.rd.ide.model.LxEvent
import com.jetbrains.rd.ide.model.LxIdeFrameRef
import com.jetbrains.rd.ide.model.LxInputMethodEvent
import com.jetbrains.rd.ide.model.LxKeyEvent
import com.jetbrains.rd.ide.model.LxLuxWindowRef
import com.jetbrains.rd.ide.model.LxMouseEventBase
import com.jetbrains.rd.ide.model.LxNonLuxWindowRef
import com.jetbrains.rd.ide.model.LxPopupWindowRef
import com.jetbrains.rd.ide.model.LxWindowEvent
import com.jetbrains.rd.platform.codeWithMe.lux.util.fromLx
import com.jetbrains.rdserver.lux.awt.peer.LuxWindowPeer
import com.jetbrains.rdserver.lux.services.LuxHostService
import com.jetbrains.rdserver.ui.popup.BackendBeAbstractPopup
import com.jetbrains.rdserver.unattendedHost.getControllerSessionOrNull
import java.awt.AWTEvent
import java.awt.Window
import java.awt.event.MouseEvent
import java.awt.event.WindowEvent
import javax.swing.text.JTextComponent
import sun.awt.AWTAccessor

object UnattendedHostEventHelper {
  /**
   * Filled once when the object initialises. Entries stay in their packed form until decodeString
   * reads them.
   */
  private val encodedStrings: Array<String?> = unpackStrings()
  /**
   * Per-slot cache of decoded text, sized to match the packed table. A null entry means the slot
   * has not been decoded yet.
   */
  private val decodedStrings = arrayOfNulls<String>(14)

  private val logger = logger<UnattendedHostEventHelper>()

  private fun getHostService() = LuxHostService.getInstance()

  /**
   * Returns `null` if the event is not dispatchable.
   */
  fun convertAndDispatchLxEvent(
    session: ClientAppSession,
    lxEvent: LxEvent,
    target: Window,
    refEvent: MouseEvent? = null,
  ): AWTEvent? {
    // Conversion can yield null, for example when fromLx produces no event. In that case nothing
    // is logged or dispatched, and the caller gets null.
    val awtEvent = convertLxEvent(session.clientId, lxEvent, target, refEvent)
                     ?: return null

    // The message is only built when tracing is on, so the string decoding and concatenation cost
    // nothing otherwise.
    if (logger.isTraceEnabled) {
      logger.trace(decodeString(-1318740562, -1318726223, 119006272573941L.toInt()) + lxEvent +
                   decodeString(-1318740567, 1318716007, 119006272573941L.toInt()) + awtEvent)
    }
    if (awtEvent is WindowEvent) {
      val focusLogger = FocusManagerImpl.FOCUS_REQUESTS_LOG
      if (focusLogger.isDebugEnabled) {
        focusLogger.debug(decodeString(-1318740565, -1318726974, 119006272573941L.toInt()) + awtEvent, null)
      }
      // Unless this registry flag is set, the keyboard focus peer is updated here, before
      // dispatch, so it already names the new focused window when the event runs. Lost focus
      // clears it to null.
      if (!(Registry.`is`(decodeString(-1318740566, 1318723126, 119006272573941L.toInt())))) {
        when (awtEvent.id) {
          WindowEvent.WINDOW_GAINED_FOCUS -> {
            IdeToolkit.getInstance().keyboardFocusManagerPeer.setCurrentFocusedWindow(awtEvent.window)
          }
          WindowEvent.WINDOW_LOST_FOCUS -> {
            IdeToolkit.getInstance().keyboardFocusManagerPeer.setCurrentFocusedWindow(null)
          }
        }
      }
    }
    else if (awtEvent is MouseEvent) {
      // Pointer state in the mouse info peer is updated from every mouse event before it is
      // dispatched.
      IdeMouseInfoPeer.processMouseEvent(awtEvent, target)
      if (awtEvent.id == MouseEvent.MOUSE_EXITED) {
        // The target must have a LuxWindowPeer, because getPeer is typed to it. On exit, the
        // cursor is refreshed at once rather than waiting for the next update.
        @Suppress("removal")
        AWTAccessor.getComponentAccessor().getPeer<LuxWindowPeer>(target).updateCursorImmediately()
      }
    }
    else if (lxEvent is LxInputMethodEvent) {
      // This branch is only reached when the converted event is neither a window nor a mouse
      // event. The selection change happens before dispatch.
      if (lxEvent.selectPreviousCharacter) {
        selectPreviousCharacter(awtEvent.source)
      }
    }

    // Every converted event reaches the queue, including those that took none of the branches
    // above.
    IdeEventQueue.getInstance().dispatchEvent(awtEvent)
    return awtEvent
  }


  /**
   * Selects the one character before the caret, so a caret at offset 5 selects 4..5. A caret at 0
   * selects nothing, and sources that are neither an editor component nor a text component are
   * ignored.
   */
  private fun selectPreviousCharacter(editorComponent: Any) {
    if (editorComponent is com.intellij.openapi.editor.impl.EditorComponentImpl) {
      val editor = editorComponent.editor
      val caret = editor.caretModel.offset
      if (caret > 0) {
        editor.selectionModel.setSelection(caret - 1, caret)
      }
    }

    else if (editorComponent is JTextComponent) {
      val caret = editorComponent.caret.dot
      if (caret > 0) {
        editorComponent.select(caret - 1, caret)
      }
    }
  }

  /**
   * Dispatches on the runtime type of the Lx event. Any event kind not listed throws through
   * error() instead of returning null.
   */
  private fun convertLxEvent(clientId: ClientId, e: LxEvent, target: Window, refEvent: MouseEvent?): AWTEvent? {
    return when (e) {
      is LxKeyEvent -> {
        fromLx(e, clientId, target)
      }
      is LxMouseEventBase -> {
        // Mouse events are the only kind that also receive the reference event, along with a fixed
        // false flag.
        fromLx(e, clientId, target, false, refEvent)
      }
      is LxInputMethodEvent -> {
        fromLx(e, clientId, target)
      }
      is LxWindowEvent -> {
        // The lambda resolves the window reference carried by the event into an AWT Window. A null
        // result leaves the window unresolved rather than failing.
        fromLx(e, clientId, target) {
          when (it) {
            null -> {
              null
            }
            is LxIdeFrameRef, is LxNonLuxWindowRef -> {
              // IDE frame and non-Lux references are not looked up by id. Both map to the window
              // that last had focus globally.
              IdeFocusManager.getGlobalInstance().lastFocusedIdeWindow
            }
            is LxLuxWindowRef -> {
              // Only windows with a host service adapter for this id resolve; otherwise the result
              // is null.
              getHostService().getAdapter(it.id)?.window
            }
            is LxPopupWindowRef -> {
              // The popup is found only through the controller session. Without a session,
              // popupWindow stays null and the warning path runs.
              val popupWindow = getControllerSessionOrNull(application)?.let { session ->
                BackendBeAbstractPopup.getPopupWindow(it.id, session)
              }
              if (popupWindow != null) {
                popupWindow
              }
              else {
                logger.warn(decodeString(-933425037, 933429121, 123674516708385L.toInt()) + it.id +
                            decodeString(-933425038, -933411750, 123674516708385L.toInt()))
                null
              }
            }
            else -> {
              // A reference type not handled above is a hard failure and throws
              // IllegalStateException.
              error(decodeString(-933425035, 933423823, 123674516708385L.toInt()) + it)
            }
          }
        }
      }
      else -> error(decodeString(90754530, -90758399, 97074760057267L.toInt()) + e)
    }
  }

  // Splits the packed chunks into the string table; each entry is preceded by its length.
  private fun unpackStrings(): Array<String?> {
    val strings = arrayOfNulls<String>(14)
    var count = 0
    // Each Triple holds a packed chunk, the length of its first entry, and a per-chunk key.
    for ((packed, firstLength, key) in listOf(Triple("", 7, 94), Triple("", 20, 112))) {
      var length = firstLength
      var start = 0
      while (true) {
        val chars = packed.substring(start, start + length).toCharArray()
        var j = 0
        do {
          // The mask cycles over seven values by position. Each character is XORed with key xor
          // mask, so position 7 reuses the mask of position 0.
          val mask = when (j % 7) {
            0 -> 116
            1 -> 17
            2 -> 45
            3 -> 68
            4 -> 72
            5 -> 20
            else -> 75
          }
          chars[j] = (chars[j].code xor (key xor mask)).toChar()
          j++
        } while (j < chars.size)
        strings[count++] = String(chars).intern()
        start += length
        if (start >= packed.length) break
        // After each entry, the next character in the chunk holds the length of the following
        // entry and is skipped before reading.
        length = packed[start].code
        start++
      }
    }
    return strings
  }

  // Decodes an entry of the string table once and caches the result.
  private fun decodeString(slotKey: Int, charKey: Int, methodKey: Int): String {
    // Only the low 16 bits select the slot. Callers' key pairs must yield an index below 14, and
    // that slot must hold a packed entry, or the !! below throws.
    val slot = (slotKey xor methodKey xor 0xffffcc58.toInt()) and 0xffff
    var decoded = decodedStrings[slot]
    if (decoded == null) {
      val chars = encodedStrings[slot]!!.toCharArray()
      // The low byte of the first packed character selects a byte offset from this table. Any
      // value not listed, meaning 255, maps to 114.
      val offset = when (chars[0].code and 0xff) {
        0 -> 104; 1 -> 170; 2 -> 89; 3 -> 242; 4 -> 179; 5 -> 136; 6 -> 180; 7 -> 115
        8 -> 168; 9 -> 77; 10 -> 40; 11 -> 98; 12 -> 246; 13 -> 253; 14 -> 72; 15 -> 173
        16 -> 215; 17 -> 14; 18 -> 233; 19 -> 60; 20 -> 47; 21 -> 49; 22 -> 142; 23 -> 90
        24 -> 56; 25 -> 93; 26 -> 75; 27 -> 16; 28 -> 160; 29 -> 243; 30 -> 171; 31 -> 80
        32 -> 203; 33 -> 220; 34 -> 214; 35 -> 176; 36 -> 15; 37 -> 13; 38 -> 146; 39 -> 48
        40 -> 218; 41 -> 33; 42 -> 143; 43 -> 131; 44 -> 5; 45 -> 199; 46 -> 44; 47 -> 91
        48 -> 39; 49 -> 86; 50 -> 235; 51 -> 254; 52 -> 195; 53 -> 81; 54 -> 21; 55 -> 232
        56 -> 38; 57 -> 25; 58 -> 162; 59 -> 17; 60 -> 236; 61 -> 103; 62 -> 244; 63 -> 6
        64 -> 19; 65 -> 125; 66 -> 100; 67 -> 45; 68 -> 57; 69 -> 165; 70 -> 197; 71 -> 204
        72 -> 252; 73 -> 46; 74 -> 51; 75 -> 128; 76 -> 28; 77 -> 209; 78 -> 73; 79 -> 22
        80 -> 202; 81 -> 137; 82 -> 164; 83 -> 140; 84 -> 156; 85 -> 41; 86 -> 212; 87 -> 148
        88 -> 194; 89 -> 241; 90 -> 190; 91 -> 95; 92 -> 200; 93 -> 32; 94 -> 145; 95 -> 139
        96 -> 31; 97 -> 193; 98 -> 249; 99 -> 240; 100 -> 120; 101 -> 124; 102 -> 78; 103 -> 71
        104 -> 96; 105 -> 11; 106 -> 167; 107 -> 18; 108 -> 53; 109 -> 185; 110 -> 157; 111 -> 134
        112 -> 108; 113 -> 55; 114 -> 181; 115 -> 187; 116 -> 116; 117 -> 109; 118 -> 138; 119 -> 24
        120 -> 206; 121 -> 205; 122 -> 43; 123 -> 8; 124 -> 58; 125 -> 174; 126 -> 50; 127 -> 113
        128 -> 12; 129 -> 217; 130 -> 227; 131 -> 92; 132 -> 84; 133 -> 20; 134 -> 150; 135 -> 224
        136 -> 1; 137 -> 42; 138 -> 161; 139 -> 4; 140 -> 247; 141 -> 112; 142 -> 186; 143 -> 222
        144 -> 228; 145 -> 183; 146 -> 158; 147 -> 231; 148 -> 64; 149 -> 133; 150 -> 153; 151 -> 182
        152 -> 35; 153 -> 61; 154 -> 118; 155 -> 178; 156 -> 0; 157 -> 122; 158 -> 175; 159 -> 63
        160 -> 3; 161 -> 213; 162 -> 83; 163 -> 248; 164 -> 119; 165 -> 74; 166 -> 82; 167 -> 9
        168 -> 208; 169 -> 225; 170 -> 36; 171 -> 10; 172 -> 65; 173 -> 132; 174 -> 207; 175 -> 245
        176 -> 237; 177 -> 198; 178 -> 229; 179 -> 34; 180 -> 149; 181 -> 144; 182 -> 230; 183 -> 135
        184 -> 221; 185 -> 59; 186 -> 99; 187 -> 172; 188 -> 127; 189 -> 76; 190 -> 69; 191 -> 210
        192 -> 101; 193 -> 219; 194 -> 68; 195 -> 238; 196 -> 37; 197 -> 123; 198 -> 79; 199 -> 26
        200 -> 250; 201 -> 27; 202 -> 130; 203 -> 196; 204 -> 62; 205 -> 129; 206 -> 152; 207 -> 106
        208 -> 67; 209 -> 102; 210 -> 234; 211 -> 107; 212 -> 54; 213 -> 110; 214 -> 239; 215 -> 191
        216 -> 111; 217 -> 2; 218 -> 251; 219 -> 94; 220 -> 192; 221 -> 151; 222 -> 85; 223 -> 169
        224 -> 223; 225 -> 216; 226 -> 87; 227 -> 166; 228 -> 201; 229 -> 226; 230 -> 147; 231 -> 189
        232 -> 121; 233 -> 184; 234 -> 188; 235 -> 255; 236 -> 141; 237 -> 159; 238 -> 7; 239 -> 30
        240 -> 52; 241 -> 154; 242 -> 126; 243 -> 66; 244 -> 97; 245 -> 211; 246 -> 29; 247 -> 88
        248 -> 105; 249 -> 163; 250 -> 117; 251 -> 155; 252 -> 177; 253 -> 70; 254 -> 23
        else -> 114
      }
      val mixed = charKey xor methodKey
      // The even and odd keys come from the low and high bytes of charKey xor methodKey, minus the
      // offset and wrapped into 0..255. For example, a low byte of 10 with an offset of 30 gives
      // -20 + 256 = 236.
      var evenKey = (mixed and 0xff) - offset
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - offset
      if (oddKey < 0) {
        oddKey += 256
      }
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // Each key rotates right by 3 within 8 bits and mixes in the character just decoded. For
          // example, key 0x10 and decoded 0x41 give (0x02 or 0x200) xor 0x41 masked to 0xff, which
          // is 0x43.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      decoded = String(chars).intern()
      // The cache is written without locking. Concurrent first calls can decode the same slot
      // twice, and both results are equal interned strings.
      decodedStrings[slot] = decoded
    }
    return decoded
  }
}
