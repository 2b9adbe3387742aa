/*
 * Keeps the port forwarding tab's UI state in step with per-client port events. Each listener
 * callback first drops ports that ForwardedPortUtil reports as non-user TCP ports. It then looks
 * up the matching ForwardedPortUiData in one of three PortForwardingTabState lists, chosen by the
 * port's configuration, and writes the new value into that item's reactive properties. New items
 * are built by ForwardPortUiDataFactory and bound to the lifetime given to the constructor. Log
 * text comes from a companion string table that is filled once when the class is initialized and
 * decoded per slot on first use.
 */
package com.jetbrains.rdserver.unattendedHost.portForwarding.ui

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PerClientPortListener
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isExposedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientReversedForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.socket.ServerSocketPortState
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.ViewableList
import com.jetbrains.rdserver.portForwarding.utils.ForwardedPortUtil
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data.ForwardPortUiDataFactory
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data.ForwardedPortUiData
import javax.swing.Icon

/**
 * Holds no state of its own: every callback reads or changes the shared PortForwardingTabState,
 * and the lifetime is only handed on to items created in portAdded.
 */
internal class PortForwardingTabStateUpdater(private val lifetime: Lifetime, private val state: PortForwardingTabState) :
  PerClientPortListener {
  override fun portAdded(session: ClientAppSession, port: ForwardedPort) {
    if (ForwardedPortUtil.isNonUserTcpPort(port)) {
      return
    }

    // While the tab state reports it is saving, incoming additions are dropped rather than queued,
    // so a port added during a save does not appear until some later event adds it.
    if (state.isSaving) {
      return
    }

    // The lookup also matches by remote port number, so a second port with the same target number
    // counts as already present and is not added twice.
    val existingItem = findForwardedPortUiDataForPort(port)
    if (existingItem != null)
      return

    // The created item lives as long as this updater's lifetime, not the port's.
    state.addForwardedPort(ForwardPortUiDataFactory.createUiDataFromForwardedPort(lifetime, port))
  }

  override fun portRemoved(session: ClientAppSession, port: ForwardedPort) {
    if (ForwardedPortUtil.isNonUserTcpPort(port)) {
      return
    }

    val uiData = findForwardedPortUiDataForPort(port)

    // Removing a port that has no UI item only logs and does nothing else.
    if (uiData == null) {
      logger.info(decode(-1260986157, 1260986483, 107506065406568L.toInt()))
      return
    }
    state.removeForwardedPort(uiData)
  }

  override fun nameChanged(session: ClientAppSession, port: ForwardedPort, oldName: String?, newName: String?) {
    if (ForwardedPortUtil.isNonUserTcpPort(port)) {
      return
    }

    // Ports without a UI item are ignored silently, and a null new name is stored as an empty
    // string so the property never holds null.
    val nameProperty = findForwardedPortUiDataForPort(port)?.nameProperty ?: return
    nameProperty.set(newName ?: "")
  }

  override fun descriptionChanged(session: ClientAppSession, port: ForwardedPort, oldDescription: String?, newDescription: String?) {
    if (ForwardedPortUtil.isNonUserTcpPort(port)) {
      return
    }

    // Same rule as names: missing item means no-op, null description becomes an empty string.
    val descriptionProperty = findForwardedPortUiDataForPort(port)?.descriptionProperty ?: return
    descriptionProperty.set(newDescription ?: "")
  }

  override fun iconChanged(session: ClientAppSession, port: ForwardedPort, oldIcon: Icon?, newIcon: Icon?) {
    if (ForwardedPortUtil.isNonUserTcpPort(port)) {
      return
    }

    // A null new icon keeps the current icon instead of clearing it.
    if (newIcon == null) {
      return
    }

    val statusProperty = findForwardedPortUiDataForPort(port)?.statusProperty
                         ?: return
    // The status may carry no icon property at all; in that case the new icon is dropped.
    val iconProperty: IProperty<Icon?> = statusProperty.icon ?: return
    iconProperty.set(newIcon)
  }

  override fun tooltipChanged(session: ClientAppSession, port: ForwardedPort, oldTooltip: String?, newTooltip: String?) {
    if (ForwardedPortUtil.isNonUserTcpPort(port)) {
      return
    }

    val tooltipProperty = findForwardedPortUiDataForPort(port)?.tooltipProperty ?: return
    // Unlike name and description, a null tooltip is passed through as null.
    tooltipProperty.set(newTooltip)
  }

  override fun becameReadOnly(session: ClientAppSession, port: ForwardedPort, reason: String?) {
    if (ForwardedPortUtil.isNonUserTcpPort(port)) {
      return
    }

    val existingItem = findForwardedPortUiDataForPort(port)
    if (existingItem == null) {
      logger.info(decode(225665004, 225655462, 19237384176982L.toInt()))
      return
    }
    // The read-only flag is set before the tooltip is overwritten with the reason; a null reason
    // therefore clears any earlier tooltip.
    existingItem.isReadOnlyProperty.set(true)
    existingItem.tooltipProperty.set(reason)
  }

  override fun exposedUrlChanged(session: ClientAppSession, port: ForwardedPort, newUrl: String) {
    if (ForwardedPortUtil.isNonUserTcpPort(port)) {
      return
    }

    // The exposed URL is shown in the local port column, replacing the local port value text.
    val exposedUrlProperty = findForwardedPortUiDataForPort(port)?.localPortValueProperty ?: return
    exposedUrlProperty.set(newUrl)
  }

  override fun stateChanged(session: ClientAppSession, port: ForwardedPort, newState: ServerSocketPortState) {
    if (ForwardedPortUtil.isNonUserTcpPort(port)) {
      return
    }

    // All state-dependent fields are recomputed by the item itself; an unknown port is skipped
    // without logging.
    findForwardedPortUiDataForPort(port)?.updateStateDependentData(newState)
  }

  /**
   * Returns the first item in the chosen list that either holds an equal ForwardedPort or whose
   * remote port text parses to the port's target number. For example, remote text "8080" matches a
   * port targeting 8080 even when the item has no ForwardedPort yet, while text such as "abc"
   * parses to null and never matches.
   */
  private fun findForwardedPortUiDataForPort(port: ForwardedPort): ForwardedPortUiData? {
    // The per-client reversed check runs first, so a configuration that also counts as exposed is
    // searched among reverse forwards. Anything that is neither goes to direct forwards.
    val itemList: ViewableList<ForwardedPortUiData> =
      if (isPerClientReversedForwardedPort(port.configuration))
        state.reverseForwardPorts
      else if (isExposedPort(port.configuration))
        state.exposedPorts
      else
        state.directForwardPorts

    val search = itemList.find {
      it.forwardedPortProperty.value?.equals(port) == true ||
      it.remotePortValueProperty.value.toIntOrNull() == port.targetPortNumber
    }
    // Logs every lookup, including misses, where both the name and the forwarded port print as
    // null.
    logger.info("${decode(599584685, -599575607, 57505916712218L.toInt())}${search?.name}${decode(599584684, -599576001, 57505916712218L.toInt())}${search?.forwardedPortProperty?.value}")

    return search
  }

  companion object {
    /**
     * Builds the 13-entry encoded table by walking a blob segment by segment. The first segment is
     * 8 characters long, and the character right after each segment gives the next length. When
     * the first blob is used up, the loop restarts once on a second blob with length 13 and mask
     * 7, then stops.
     */
    private val encodedStrings: Array<String?> = run {
      val table = arrayOfNulls<String>(13)
      var count = 0
      var blob = ""
      var segmentLength = 8
      var position = -1
      var mask = 47
      var secondBlob = false
      while (true) {
        position++
        val chars = blob.substring(position, position + segmentLength).toCharArray()
        var index = 0
        do {
          // The key repeats every 7 characters, so index 8 uses the same byte as index 1 (59),
          // combined with the current mask.
          val keyByte = when (index % 7) {
            0 -> 118
            1 -> 59
            2 -> 7
            3 -> 115
            4 -> 82
            5 -> 17
            else -> 35
          }
          chars[index] = (chars[index].code xor (mask xor keyByte)).toChar()
          index++
        } while (index < chars.size)
        // The count only grows, so more segments than 13 slots would overflow the array.
        table[count++] = String(chars).intern()
        position += segmentLength
        if (position < blob.length) {
          segmentLength = blob[position].code
          continue
        }
        if (secondBlob) break
        blob = ""
        segmentLength = 13
        position = -1
        mask = 7
        secondBlob = true
      }
      table
    }

    /**
     * Filled lazily by decode; a null slot means that entry has not been decoded yet.
     */
    private val decodedStrings = arrayOfNulls<String>(13)

    private val logger = Logger.getInstance(Companion::class.java)

    // Restores an entry of the encoded string table and caches it.
    private fun decode(id: Int, mask: Int, methodKey: Int): String {
      // The slot comes from the call's id and method key XORed with a constant and cut to 16 bits,
      // and it must land in 0..12 or the array access fails. The Long constants at the call sites
      // are narrowed with toInt, which keeps only their low 32 bits.
      val slot = (id xor methodKey xor 0x1abd) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The low byte of the first encoded character selects a seed from a 256-entry table, so
        // that one character sets the starting keys for the whole string, itself included.
        val seed = when (chars[0].code and 0xff) {
          0 -> 105
          1 -> 20
          2 -> 116
          3 -> 125
          4 -> 74
          5 -> 152
          6 -> 170
          7 -> 112
          8 -> 47
          9 -> 135
          10 -> 187
          11 -> 138
          12 -> 69
          13 -> 156
          14 -> 85
          15 -> 146
          16 -> 91
          17 -> 181
          18 -> 93
          19 -> 148
          20 -> 121
          21 -> 188
          22 -> 19
          23 -> 86
          24 -> 238
          25 -> 216
          26 -> 81
          27 -> 35
          28 -> 25
          29 -> 66
          30 -> 250
          31 -> 213
          32 -> 68
          33 -> 98
          34 -> 173
          35 -> 13
          36 -> 34
          37 -> 22
          38 -> 27
          39 -> 217
          40 -> 220
          41 -> 129
          42 -> 228
          43 -> 157
          44 -> 3
          45 -> 141
          46 -> 4
          47 -> 38
          48 -> 147
          49 -> 177
          50 -> 88
          51 -> 104
          52 -> 26
          53 -> 12
          54 -> 7
          55 -> 199
          56 -> 117
          57 -> 249
          58 -> 227
          59 -> 14
          60 -> 11
          61 -> 29
          62 -> 79
          63 -> 15
          64 -> 183
          65 -> 239
          66 -> 229
          67 -> 162
          68 -> 55
          69 -> 50
          70 -> 182
          71 -> 136
          72 -> 44
          73 -> 255
          74 -> 0
          75 -> 196
          76 -> 126
          77 -> 46
          78 -> 214
          79 -> 219
          80 -> 118
          81 -> 237
          82 -> 28
          83 -> 2
          84 -> 193
          85 -> 224
          86 -> 60
          87 -> 137
          88 -> 110
          89 -> 132
          90 -> 172
          91 -> 45
          92 -> 49
          93 -> 243
          94 -> 202
          95 -> 92
          96 -> 211
          97 -> 16
          98 -> 133
          99 -> 43
          100 -> 184
          101 -> 222
          102 -> 244
          103 -> 149
          104 -> 161
          105 -> 165
          106 -> 123
          107 -> 240
          108 -> 186
          109 -> 127
          110 -> 153
          111 -> 57
          112 -> 242
          113 -> 48
          114 -> 205
          115 -> 198
          116 -> 78
          117 -> 75
          118 -> 145
          119 -> 212
          120 -> 71
          121 -> 158
          122 -> 97
          123 -> 109
          124 -> 67
          125 -> 190
          126 -> 115
          127 -> 225
          128 -> 65
          129 -> 203
          130 -> 18
          131 -> 6
          132 -> 215
          133 -> 223
          134 -> 134
          135 -> 164
          136 -> 168
          137 -> 251
          138 -> 63
          139 -> 59
          140 -> 111
          141 -> 166
          142 -> 247
          143 -> 142
          144 -> 171
          145 -> 94
          146 -> 204
          147 -> 64
          148 -> 139
          149 -> 210
          150 -> 24
          151 -> 51
          152 -> 167
          153 -> 248
          154 -> 54
          155 -> 245
          156 -> 9
          157 -> 221
          158 -> 39
          159 -> 33
          160 -> 226
          161 -> 174
          162 -> 113
          163 -> 70
          164 -> 114
          165 -> 107
          166 -> 191
          167 -> 252
          168 -> 233
          169 -> 103
          170 -> 106
          171 -> 56
          172 -> 36
          173 -> 144
          174 -> 61
          175 -> 234
          176 -> 195
          177 -> 96
          178 -> 131
          179 -> 120
          180 -> 42
          181 -> 95
          182 -> 159
          183 -> 73
          184 -> 76
          185 -> 160
          186 -> 176
          187 -> 235
          188 -> 206
          189 -> 201
          190 -> 10
          191 -> 89
          192 -> 169
          193 -> 99
          194 -> 72
          195 -> 194
          196 -> 100
          197 -> 241
          198 -> 102
          199 -> 41
          200 -> 236
          201 -> 84
          202 -> 175
          203 -> 128
          204 -> 143
          205 -> 77
          206 -> 17
          207 -> 58
          208 -> 8
          209 -> 124
          210 -> 218
          211 -> 163
          212 -> 101
          213 -> 52
          214 -> 130
          215 -> 179
          216 -> 232
          217 -> 207
          218 -> 200
          219 -> 21
          220 -> 83
          221 -> 5
          222 -> 32
          223 -> 230
          224 -> 178
          225 -> 254
          226 -> 1
          227 -> 150
          228 -> 122
          229 -> 90
          230 -> 209
          231 -> 53
          232 -> 23
          233 -> 87
          234 -> 80
          235 -> 253
          236 -> 40
          237 -> 180
          238 -> 185
          239 -> 154
          240 -> 155
          241 -> 192
          242 -> 31
          243 -> 108
          244 -> 119
          245 -> 30
          246 -> 231
          247 -> 197
          248 -> 140
          249 -> 37
          250 -> 208
          251 -> 151
          252 -> 62
          253 -> 246
          254 -> 189
          else -> 82
        }
        // Both starting keys come from mask XOR methodKey minus the seed, wrapped into 0..255: the
        // low byte for even positions and the second byte for odd ones. For example, a low byte of
        // 10 with seed 20 gives -10, which becomes 246.
        val mixed = mask xor methodKey
        var evenKey = (mixed and 0xff) - seed
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - seed
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions keep separate rolling keys. After each character its key is
        // rotated right by 3 within 8 bits and XORed with the decoded character, so each output
        // depends on every earlier character of the same parity. For example, key 9 rotates to 33
        // before that XOR.
        for (index in chars.indices) {
          if (index % 2 == 0) {
            chars[index] = (chars[index].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
          }
          else {
            chars[index] = (chars[index].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
          }
        }
        // The interned result is cached, so later calls for the same slot skip decoding and return
        // the same instance.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}
