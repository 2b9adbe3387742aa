/*
 * Builds an internal connection settings tab as a scrollable panel whose sections follow the
 * model's enabled flag. getControl binds a model supplied by the subclass for the given lifetime,
 * then assembles an enable checkbox with a reset link, a label for the disabled state, and
 * collapsible ping, connection state and connection config sections. Subclasses supply the model,
 * the actions behind the transport and wire buttons, and optional extra panels. Bundle keys, grid
 * ids and error texts come from an encoded table in the companion, which is decoded on first use
 * and cached per slot. Each section's expanded state is stored back into the model's component
 * state.
 */
package com.intellij.platform.split.connection.controlCenterTab

import com.intellij.openapi.components.BaseState
import com.intellij.openapi.components.StoredProperty
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.NlsSafe
import com.intellij.platform.split.connection.controlCenterTab.property.ConnectionConfigDurationProperty
import com.intellij.platform.split.connection.controlCenterTab.property.ConnectionConfigIntProperty
import com.intellij.platform.split.connection.controlCenterTab.property.ConnectionConfigProperty
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeFontStyle
import com.jetbrains.ide.model.uiautomation.BeLink
import com.jetbrains.ide.model.uiautomation.BeScrollbarPolicy
import com.jetbrains.ide.model.uiautomation.BeSizingType
import com.jetbrains.ide.model.uiautomation.ValidationStates
import com.jetbrains.rd.platform.codeWithMe.PlatformSplitBundle
import com.jetbrains.rd.ui.bedsl.button
import com.jetbrains.rd.ui.bedsl.link
import com.jetbrains.rd.ui.bedsl.dsl.SpanGridBuilder
import com.jetbrains.rd.ui.bedsl.dsl.VerticalGridBuilder
import com.jetbrains.rd.ui.bedsl.dsl.checkbox
import com.jetbrains.rd.ui.bedsl.dsl.combobox
import com.jetbrains.rd.ui.bedsl.dsl.label
import com.jetbrains.rd.ui.bedsl.dsl.scrollablePanel
import com.jetbrains.rd.ui.bedsl.dsl.textBox
import com.jetbrains.rd.ui.bedsl.dsl.util.ValidationCheckResult
import com.jetbrains.rd.ui.bedsl.dsl.verticalGrid
import com.jetbrains.rd.ui.bedsl.dsl.withCustomTextStyle
import com.jetbrains.rd.ui.bedsl.dsl.withMargin
import com.jetbrains.rd.ui.bedsl.dsl.withMaxSize
import com.jetbrains.rd.ui.bedsl.dsl.withMinSize
import com.jetbrains.rd.ui.bedsl.dsl.withValidationRule
import com.jetbrains.rd.ui.bedsl.extensions.inCollapsiblePanel
import com.jetbrains.rd.ui.bedsl.extensions.setVisibility
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.Property
import org.jetbrains.annotations.ApiStatus
import kotlin.time.DurationUnit

/**
 * Every builder below reads model, which only works while the lifetime passed to getControl is
 * alive, so getControl must run before any of them.
 */
@ApiStatus.Internal
abstract class ConnectionConfigInternalWidgetTab : ConnectionConfigInternalWidgetCustomizationSingleSide {
  /**
   * Holds the layout margins and the string table that all instances share.
   */
  companion object {
    /**
     * Left indent for labels inside a section, applied through withSubItemMargin.
     */
    private const val SUB_ITEM_MARGIN_LEFT = 20
    /**
     * Left indent for the label shown while the tab is disabled; it is set apart from the sub-item
     * indent.
     */
    private const val DISABLED_LABEL_MARGIN_LEFT = 27

    /**
     * Encoded entries, filled once by init; decryptString picks an entry by slot.
     */
    private val encryptedStrings: Array<String?>
    /**
     * Cache parallel to encryptedStrings; a null slot means that entry has not been decoded yet.
     */
    private val decryptedStrings: Array<String?>

    // Unpacks the encoded string table
    init {
      // Room for 44 entries; the two blocks together must not yield more, or the count++ store
      // overflows.
      val strings = arrayOfNulls<String>(44)
      var count = 0
      var data = ""
      var dataLength = "".length
      // Length of the first chunk only; each later chunk length is read from the character just
      // before that chunk.
      var chunkLength = '\u0011'.code
      var position = -1
      // Combined with a mask that depends on position; the second block switches to its own key.
      var xorKey = 110
      var secondBlock = false
      while (true) {
        // Steps past the length character, or from -1 to 0 for the first chunk.
        position++
        val chars = data.substring(position, position + chunkLength).toCharArray()
        for (index in chars.indices) {
          // The mask repeats every 7 characters, so character i is XORed with xorKey xor mask(i %
          // 7); for index 9, 9 % 7 = 2 selects 114, and with xorKey 110 the XOR value is 110 xor
          // 114 = 28.
          val mask = when (index % 7) {
            0 -> 43
            1 -> 81
            2 -> 114
            3 -> 29
            4 -> 83
            5 -> 14
            else -> 85
          }
          chars[index] = (chars[index].code xor (xorKey xor mask)).toChar()
        }
        // Interning makes equal entries share one instance.
        strings[count++] = String(chars).intern()
        position += chunkLength
        // More chunks remain in the current block; the character at position holds the next chunk
        // length.
        if (position < dataLength) {
          chunkLength = data[position].code
          continue
        }
        // The end of the first block switches to the second block; the end of the second block
        // ends the loop.
        if (secondBlock) {
          break
        }
        // Resets the cursor and key for the second block; its entries continue at the current
        // count.
        data = ""
        dataLength = "".length
        chunkLength = 'I'.code
        position = -1
        xorKey = 108
        secondBlock = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(44)
    }

    // Decodes the table entry selected by the arguments and caches it
    private fun decryptString(index: Int, key: Int, seed: Int): String {
      val slot = (index xor seed xor 0x4ed) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The low byte of the entry's first character picks an offset from a fixed 256-way table;
        // the else branch covers the last value.
        val offset = when (chars[0].code and 0xff) {
          0 -> 85
          1 -> 209
          2 -> 7
          3 -> 54
          4 -> 48
          5 -> 212
          6 -> 5
          7 -> 160
          8 -> 18
          9 -> 145
          10 -> 157
          11 -> 43
          12 -> 150
          13 -> 167
          14 -> 144
          15 -> 72
          16 -> 183
          17 -> 81
          18 -> 140
          19 -> 69
          20 -> 116
          21 -> 214
          22 -> 196
          23 -> 47
          24 -> 14
          25 -> 96
          26 -> 245
          27 -> 225
          28 -> 249
          29 -> 34
          30 -> 228
          31 -> 201
          32 -> 108
          33 -> 77
          34 -> 195
          35 -> 91
          36 -> 210
          37 -> 10
          38 -> 141
          39 -> 208
          40 -> 23
          41 -> 236
          42 -> 105
          43 -> 31
          44 -> 6
          45 -> 137
          46 -> 97
          47 -> 191
          48 -> 166
          49 -> 130
          50 -> 92
          51 -> 88
          52 -> 45
          53 -> 37
          54 -> 173
          55 -> 76
          56 -> 106
          57 -> 142
          58 -> 136
          59 -> 146
          60 -> 220
          61 -> 253
          62 -> 222
          63 -> 194
          64 -> 128
          65 -> 156
          66 -> 164
          67 -> 61
          68 -> 200
          69 -> 101
          70 -> 177
          71 -> 161
          72 -> 30
          73 -> 132
          74 -> 62
          75 -> 56
          76 -> 138
          77 -> 133
          78 -> 125
          79 -> 53
          80 -> 124
          81 -> 154
          82 -> 109
          83 -> 255
          84 -> 39
          85 -> 36
          86 -> 198
          87 -> 121
          88 -> 75
          89 -> 237
          90 -> 0
          91 -> 112
          92 -> 202
          93 -> 8
          94 -> 207
          95 -> 247
          96 -> 251
          97 -> 110
          98 -> 254
          99 -> 181
          100 -> 240
          101 -> 234
          102 -> 15
          103 -> 232
          104 -> 38
          105 -> 40
          106 -> 139
          107 -> 103
          108 -> 71
          109 -> 19
          110 -> 227
          111 -> 3
          112 -> 102
          113 -> 79
          114 -> 111
          115 -> 243
          116 -> 95
          117 -> 174
          118 -> 83
          119 -> 1
          120 -> 162
          121 -> 235
          122 -> 152
          123 -> 151
          124 -> 59
          125 -> 33
          126 -> 205
          127 -> 148
          128 -> 24
          129 -> 242
          130 -> 46
          131 -> 149
          132 -> 163
          133 -> 206
          134 -> 80
          135 -> 13
          136 -> 188
          137 -> 35
          138 -> 126
          139 -> 117
          140 -> 238
          141 -> 178
          142 -> 169
          143 -> 73
          144 -> 26
          145 -> 131
          146 -> 11
          147 -> 82
          148 -> 123
          149 -> 203
          150 -> 28
          151 -> 12
          152 -> 159
          153 -> 219
          154 -> 99
          155 -> 90
          156 -> 64
          157 -> 250
          158 -> 66
          159 -> 248
          160 -> 184
          161 -> 147
          162 -> 68
          163 -> 244
          164 -> 216
          165 -> 189
          166 -> 233
          167 -> 115
          168 -> 187
          169 -> 129
          170 -> 70
          171 -> 239
          172 -> 25
          173 -> 100
          174 -> 231
          175 -> 51
          176 -> 9
          177 -> 93
          178 -> 185
          179 -> 32
          180 -> 86
          181 -> 221
          182 -> 246
          183 -> 213
          184 -> 127
          185 -> 60
          186 -> 155
          187 -> 153
          188 -> 21
          189 -> 20
          190 -> 223
          191 -> 4
          192 -> 175
          193 -> 172
          194 -> 241
          195 -> 27
          196 -> 180
          197 -> 218
          198 -> 52
          199 -> 211
          200 -> 55
          201 -> 158
          202 -> 113
          203 -> 58
          204 -> 87
          205 -> 168
          206 -> 2
          207 -> 224
          208 -> 190
          209 -> 49
          210 -> 170
          211 -> 197
          212 -> 67
          213 -> 143
          214 -> 229
          215 -> 204
          216 -> 44
          217 -> 134
          218 -> 252
          219 -> 193
          220 -> 122
          221 -> 179
          222 -> 215
          223 -> 104
          224 -> 78
          225 -> 42
          226 -> 226
          227 -> 165
          228 -> 63
          229 -> 176
          230 -> 57
          231 -> 89
          232 -> 17
          233 -> 120
          234 -> 171
          235 -> 41
          236 -> 22
          237 -> 118
          238 -> 192
          239 -> 182
          240 -> 29
          241 -> 114
          242 -> 217
          243 -> 119
          244 -> 84
          245 -> 50
          246 -> 94
          247 -> 98
          248 -> 135
          249 -> 65
          250 -> 186
          251 -> 230
          252 -> 16
          253 -> 107
          254 -> 199
          else -> 74
        }
        // Two 8-bit starting keys are built, from the low byte and from the second byte of key xor
        // seed. Each has the offset subtracted and is wrapped into 0..255; a low byte of 10 with
        // offset 85 gives 10 - 85 = -75, then 181.
        val keyBits = key xor seed
        var evenKey = (keyBits and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((keyBits and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate running keys. After each character its key is
        // rotated right by 3 within 8 bits and XORed with the new character, so every character
        // depends on all earlier ones of the same parity and an entry can only be decoded from its
        // start.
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
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }

  /**
   * Set by the opening action in getControl and cleared to null when that lifetime ends.
   */
  private var _model: ConnectionConfigInternalWidgetModel? = null

  /**
   * Property names that requireReset leaves out when it compares the component state with its
   * defaults, so a change to one of these alone never shows the reset link.
   */
  private val propertiesExpandState: Array<String> = arrayOf(
    decryptString(-491643570 - -(-7450).toChar().code, -491512500 + -(-4944).toChar().code, 129973808727257L.toInt()),
    decryptString(-491643570 - -(-7449).toChar().code, 491512500 + (-21969).toChar().code, 129973808727257L.toInt()),
    decryptString(-491643570 - -(-7448).toChar().code, -491512500 + -(-21532).toChar().code, 129973808727257L.toInt()),
    decryptString(-491643570 - -(-7447).toChar().code, -491512500 + -(-6304).toChar().code, 129973808727257L.toInt()),
  )

  /**
   * Availability depends only on the application-level service; the project is not consulted.
   */
  override fun isAvailable(project: Project): Boolean {
    return service<ConnectionConfigurationWidgetService>().isAvailable()
  }

  /**
   * Called once per getControl. The returned model is subscribed to proxy state and has its wire
   * stats updater started for the same lifetime.
   */
  abstract fun getModel(lifetime: Lifetime, project: Project): ConnectionConfigInternalWidgetModel

  /**
   * Run by the button in the transport row.
   */
  abstract fun dropTransport(project: Project)

  /**
   * Run by the button in the wire row.
   */
  abstract fun dropWire(project: Project)

  /**
   * Throws IllegalStateException through error when read while no getControl lifetime is active.
   */
  protected val model: ConnectionConfigInternalWidgetModel
    get() = _model ?: error(decryptString(-1009370070 - 24818, -1009370070 + -(-31404).toChar().code, 23286303285213L.toInt()))

  /**
   * Binds the model first, then builds the UI. The panels below read model while they are being
   * built, so this order cannot be swapped.
   */
  override fun getControl(lifetime: Lifetime, project: Project): BeControl {
    // The opening action runs only if the lifetime is still alive, and the closing action runs
    // when it terminates. If the lifetime has already ended, _model stays null and the first model
    // read below throws.
    lifetime.bracketIfAlive(
      {
        _model = getModel(lifetime, project).also {
          it.subscribeOnProxyState(lifetime)
          it.startWireStatsUpdater(lifetime)
        }
      },
      {
        _model = null
      }
    )

    // The three sub-panels are built before the outer grid so the enabled subscription can switch
    // their visibility. The outer grid then places them.
    return scrollablePanel(scrollbarPolicy = BeScrollbarPolicy.VERTICAL) {
      val enableTogglePanel = verticalGrid { enableTogglePanel(lifetime) }
      val disabledTextPanel = verticalGrid { disabledTextPanel() }
      val activeStatePanel = verticalGrid {
        pingPanel(lifetime)
        connectionStatePanel(lifetime, project)
        connectionConfigPanel(lifetime)

        addAdditionalPanels(this, lifetime, project)
      }

      // enabledProperty holds a nullable Boolean; only true shows the active sections.
      model.enabledProperty.advise(lifetime) { enable ->
        // the disabled text is also shown while the enabled state is unknown
        disabledTextPanel.setVisibility(enable == null || enable == false)
        activeStatePanel.setVisibility(enable == true)
      }

      // The enable toggle row is always visible; the outer grid gets margins of 15, 20, 20 and 20.
      verticalGrid {
        row { enableTogglePanel }
        row { disabledTextPanel }
        row { activeStatePanel }
      }.withMargin(15, 20, 20, 20)
    }
  }

  /**
   * Hook that does nothing by default. It runs inside the active-state grid, so anything it adds
   * is shown and hidden together with the built-in sections.
   */
  @Suppress("UNUSED_PARAMETER")
  open fun addAdditionalPanels(
    grid: VerticalGridBuilder,
    lifetime: Lifetime,
    project: Project,
  ) {
  }

  /**
   * Puts the checkbox bound to enabledProperty and the reset link side by side in one unwrapped
   * row.
   */
  private fun VerticalGridBuilder.enableTogglePanel(lifetime: Lifetime) {
    row {
      verticalGrid(decryptString(1881247710 + (-9322).toChar().code, 1881247710 + (-19434).toChar().code, 61024776646528L.toInt())) {
        newRowChild(BeSizingType.Fit, BeSizingType.Fit, 1, wrap = false) {
          checkbox(
            PlatformSplitBundle.message(decryptString(989709570 - (-3438).toChar().code, 989578500 + (-6632).toChar().code, 98402985367175L.toInt())),
            model.enabledProperty,
            lifetime
          )
        }
        existingRowChild(BeSizingType.Fit, 1, wrap = false) {
          createResetButton(lifetime)
        }
      }
    }
  }

  /**
   * True only when the service reports enabled and at least one property not listed in
   * propertiesExpandState differs from its default. Changing a listed property alone keeps the
   * result false.
   */
  private fun requireReset(): Boolean =
    service<ConnectionConfigurationWidgetService>().isEnabled() &&
    !model.componentState.isEqualToDefault(filter = { property -> propertiesExpandState.none { expandedState -> expandedState == property.name } })

  /**
   * The default filter accepts everything. If the filter leaves no properties, all returns true
   * and no reset is needed.
   */
  private fun BaseState.isEqualToDefault(filter: (StoredProperty<Any>) -> Boolean = { true }): Boolean {
    return __getProperties().filter(filter).all { it.isEqualToDefault() }
  }

  /**
   * Shown while enabledProperty is null or false, as arranged in getControl.
   */
  private fun VerticalGridBuilder.disabledTextPanel() {
    row {
      label(PlatformSplitBundle.message(decryptString(-1251456360 - -24056, 1251456360 - 26377, 24759235030112L.toInt())))
        .withMargin(left = DISABLED_LABEL_MARGIN_LEFT)
    }
  }

  /**
   * Clicking calls model.resetConfiguration. Several subscriptions below each overwrite the link's
   * visibility, so the most recent event decides. An empty ping delay shows the link even when
   * requireReset is false.
   */
  private fun createResetButton(lifetime: Lifetime): BeLink {
    val link = link(
      PlatformSplitBundle.message(decryptString(-1056030990 - -(-19556).toChar().code, 1056030990 - 28488, 84691404125810L.toInt())),
      lifetime,
    ) {
      model.resetConfiguration()
    }

    // Keep the button visible only if the extension is enabled
    model.enabledProperty.advise(lifetime) { enable -> link.setVisibility(enable == true && requireReset()) }
    // An empty delay value also shows the button
    model.delayPingDirectProperty.subscribeOnChange(lifetime) { link.setVisibility(it.value.isEmpty() || requireReset()) }
    model.delayPingUiProperty.subscribeOnChange(lifetime) { link.setVisibility(it.value.isEmpty() || requireReset()) }

    // Update visibility when any property value changes
    model.connectionConfigProperties.forEach { property ->
      property.subscribeOnChange(lifetime) { link.setVisibility(requireReset()) }
    }

    // Sets the starting visibility before any of the subscriptions above has fired.
    link.setVisibility(requireReset())

    return link
  }

  /**
   * The section starts expanded or collapsed according to componentState.pingPanelExpanded, and
   * each later toggle is written back there.
   */
  private fun VerticalGridBuilder.pingPanel(lifetime: Lifetime) {
    row {
      // One seed serves both table lookups of this section; only the index and key differ.
      val seed = 82200517365697L.toInt()
      val contentPanel = verticalGrid(decryptString(-861654180 + -(-6064).toChar().code, 861654180 + (-4452).toChar().code, seed)) {
        createPingRow(lifetime, PingKind.DIRECT)
        createPingRow(lifetime, PingKind.UI)
      }

      val panel = contentPanel.inCollapsiblePanel(
        PlatformSplitBundle.message(decryptString(-861654180 + -(-6065).toChar().code, 861785250 - (-7713).toChar().code, seed)),
        model.componentState.pingPanelExpanded,
      )
      panel.isExpanded.advise(lifetime) { model.componentState.pingPanelExpanded = it }
      panel
    }
  }

  /**
   * Builds one row: a description, the live ping value, a label, a delay text box and a unit
   * combobox. A delay that does not parse as Long is replaced by an empty string before binding;
   * "abc" becomes "" while "12" is kept.
   */
  private fun SpanGridBuilder.createPingRow(lifetime: Lifetime, kind: PingKind) {
    val property: IPropertyView<String> = when (kind) {
      PingKind.DIRECT -> model.pingsDirectProperty
      PingKind.UI -> model.pingUiProperty
    }

    val delayProperty = when (kind) {
      PingKind.DIRECT -> model.delayPingDirectProperty
      PingKind.UI -> model.delayPingUiProperty
    }
    if (delayProperty.value.value.toLongOrNull() == null) {
      delayProperty.value.set("")
    }

    newRowChild(BeSizingType.Fit, BeSizingType.Fit, 1, wrap = false) {
      label(kind.description).withSubItemMargin()
    }

    existingRowChild(BeSizingType.Fit, 1, wrap = false) {
      // The live value is monospaced and at least 50 wide.
      label(property, lifetime).withCustomTextStyle(BeFontStyle.MONOSPACE).withMinSize(width = 50).withMargin(left = 20)
    }
    existingRowChild(BeSizingType.Fit, 1, wrap = false) {
      label(PlatformSplitBundle.message(decryptString(-842386890 - -(-2889).toChar().code, 842386890 - (-3339).toChar().code, 40251591172642L.toInt())))
        .withMargin(left = 25)
    }
    existingRowChild(BeSizingType.Fit, 1, wrap = false) {
      // The rule below marks non-integer and negative input as invalid.
      textBox(delayProperty.value, lifetime)
        .withValidationRule(lifetime, this@ConnectionConfigInternalWidgetTab::intValueTextBoxValidationRule)
        .withMargin(left = 5)
    }
    existingRowChild(BeSizingType.Fit, 1, wrap = false) {
      durationUnitComboBox(lifetime, delayProperty)
    }
  }

  /**
   * Same pattern as the ping section, backed by componentState.connectionStatePanelExpanded.
   */
  private fun VerticalGridBuilder.connectionStatePanel(lifetime: Lifetime, project: Project) {
    row {
      val seed = 114399922175918L.toInt()
      val panel = verticalGrid(decryptString(-826658490 + -(-2586).toChar().code, 826658490 + (-6120).toChar().code, seed)) {
        transportPanel(lifetime, project)
        wirePanel(lifetime, project)
      }.inCollapsiblePanel(
        PlatformSplitBundle.message(decryptString(-826658490 + -(-2593).toChar().code, 826658490 + (-7790).toChar().code, seed)),
        model.componentState.connectionStatePanelExpanded,
      )
      panel.isExpanded.advise(lifetime) { model.componentState.connectionStatePanelExpanded = it }
      panel
    }
  }

  /**
   * Transport row: the state label is sized Fill here, while the wire row's label is sized Fit.
   */
  private fun SpanGridBuilder.transportPanel(lifetime: Lifetime, project: Project) {
    newRowChild(BeSizingType.Fit, BeSizingType.Fit, 1, wrap = false) {
      label(PlatformSplitBundle.message(decryptString(1971292800 - 18076, -1971292800 - -17913, 131346366154540L.toInt()))).withSubItemMargin()
    }
    existingRowChild(BeSizingType.Fill, 1, wrap = false) {
      label(model.transportSpeedStateProperty, lifetime).withCustomTextStyle(BeFontStyle.MONOSPACE)
    }
    existingRowChild(BeSizingType.Fit, 1, wrap = false) {
      button(PlatformSplitBundle.message(decryptString(592043190 + (-28709).toChar().code, -592043190 + -(-30955).toChar().code, 38139901667418L.toInt())), lifetime) {
        // Handled entirely by the subclass.
        dropTransport(project)
      }.withMargin(left = 20)
    }
  }

  /**
   * Wire row, laid out like the transport row but with its own state property and drop action.
   */
  private fun SpanGridBuilder.wirePanel(lifetime: Lifetime, project: Project) {
    newRowChild(BeSizingType.Fit, BeSizingType.Fit, 1, wrap = false) {
      label(PlatformSplitBundle.message(decryptString(645388680 - 30679, 645388680 - (-18114).toChar().code, 60267626456443L.toInt()))).withSubItemMargin()
    }
    existingRowChild(BeSizingType.Fit, 1, wrap = false) {
      label(model.wireConnectionStateProperty, lifetime).withCustomTextStyle(BeFontStyle.MONOSPACE)
    }
    existingRowChild(BeSizingType.Fit, 1, wrap = false) {
      button(PlatformSplitBundle.message(decryptString(1949928390 - 19702, -1949928390 - -18461, 58246001408533L.toInt())), lifetime) {
        dropWire(project)
      }.withMargin(left = 20)
    }
  }

  /**
   * Same collapsible pattern, backed by componentState.connectionConfigPanelExpanded.
   */
  private fun VerticalGridBuilder.connectionConfigPanel(lifetime: Lifetime) {
    row {
      val seed = 102610356388198L.toInt()
      val panel = verticalGrid(decryptString(-707253720 - 25734, -707253720 - 22430, seed)) {
        connectionControlPanel(lifetime)
      }.inCollapsiblePanel(
        PlatformSplitBundle.message(decryptString(-707253720 - 25735, -707253720 - 32505, seed)),
        model.componentState.connectionConfigPanelExpanded,
      )
      panel.isExpanded.advise(lifetime) { model.componentState.connectionConfigPanelExpanded = it }
      panel
    }
  }

  /**
   * Forwards to the SpanGridBuilder overload of connectionConfigPanel. Kotlin picks that overload
   * by receiver type, so this does not call the VerticalGridBuilder version above.
   */
  private fun SpanGridBuilder.connectionControlPanel(lifetime: Lifetime) {
    connectionConfigPanel(lifetime)
  }

  /**
   * Adds one row per property, in the order of the model's list.
   */
  private fun SpanGridBuilder.connectionConfigPanel(lifetime: Lifetime) {
    model.connectionConfigProperties.forEach { property ->
      addConnectionConfigProperty(lifetime, property)
    }
  }

  /**
   * Adds a name label, a value text box and a unit control. Duration properties get a unit
   * combobox, int properties a fixed suffix label, and any other kind throws while the grid is
   * built. A value that does not parse as Long is cleared first. A value such as "3000000000"
   * passes that check but still fails the Int-based validation rule.
   */
  private fun SpanGridBuilder.addConnectionConfigProperty(lifetime: Lifetime, property: ConnectionConfigProperty<*>) {
    newRowChild(BeSizingType.Fit, BeSizingType.Fit, 1, wrap = false) {
      label(property.name).withSubItemMargin()
    }
    if (property.value.value.toLongOrNull() == null) {
      property.value.set("")
    }
    existingRowChild(BeSizingType.Fit, 1, wrap = false) {
      textBox(property.value, lifetime)
        .withValidationRule(lifetime, this@ConnectionConfigInternalWidgetTab::intValueTextBoxValidationRule)
        .withMargin(left = 10)
    }

    val control: BeControl = when (property) {
      is ConnectionConfigDurationProperty -> durationUnitComboBox(lifetime, property)
      is ConnectionConfigIntProperty -> label(Property(property.suffix), lifetime)
      else -> error(decryptString(899140200 - (-25085).toChar().code, -899140200 - -26859, 50917736392858L.toInt()))
    }

    existingRowChild(BeSizingType.Fit, 1, wrap = false) {
      control.withMargin(left = 5)
    }
  }

  /**
   * An unparsable string returns the first message and a negative number returns the second. "0"
   * passes, "-1" fails, and " 5" fails because toIntOrNull does not trim whitespace.
   */
  private fun intValueTextBoxValidationRule(valueString: String): ValidationCheckResult {
    val seed = 122132330183091L.toInt()
    val intValue = valueString.toIntOrNull()
    if (intValue == null) return ValidationCheckResult(
      decryptString(640145880 + 9077, 640145880 - 12852, seed)
    )
    if (intValue < 0) return ValidationCheckResult(
      decryptString(640145880 + 9074, -640145880 - -22665, seed)
    )
    // Both error fields are null and the state is validationPassed.
    return ValidationCheckResult(null, null, ValidationStates.validationPassed)
  }

  /**
   * Binds the selection to property.unit, offers the units from durationUnitValues, and displays
   * each one through shorten. The width is capped at 150.
   */
  private fun durationUnitComboBox(
    lifetime: Lifetime,
    property: ConnectionConfigDurationProperty,
  ): BeControl =
    combobox(
      property.unit,
      lifetime,
      ConnectionConfigInternalWidgetModel.Companion.durationUnitValues,
    ) { value -> label(value.shorten()) }
      .withMargin(left = 5)
      .withMaxSize(150)

  /**
   * Protected so that panels added by subclasses can use the same indent.
   */
  protected fun BeControl.withSubItemMargin(): BeControl {
    return withMargin(left = SUB_ITEM_MARGIN_LEFT)
  }

  /**
   * MILLISECONDS maps to a table entry; every other unit shows its enum name, for example SECONDS.
   */
  @NlsSafe
  private fun DurationUnit.shorten(): String {
    return when (this) {
      DurationUnit.MILLISECONDS -> decryptString(1167964770 - 8020, -1167964770 - -5385, 27832556036085L.toInt())
      else -> this.name
    }
  }
}
