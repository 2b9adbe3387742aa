/*
 * Converts a Swing JComboBox into a remote UI model control and keeps the two in step. Editable
 * combos become an editor combo box, the rest a plain combo box. Items are built by running the
 * combo's own cell renderer for each model index and converting the rendered component. Model-side
 * selection changes are written back into the Swing selected index between the optional
 * before/after callbacks. For non-editable combos, a list data listener rebuilds the items when
 * the Swing model changes. Client property keys and validation values come from a string table in
 * the companion object, decoded on first use.
 */
package com.jetbrains.rdserver.ui.converters

import com.jetbrains.ide.model.uiautomation.BeComboBox
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeControlWithValidationOnProperty
import com.jetbrains.ide.model.uiautomation.BeEditorComboBox
import com.jetbrains.ide.model.uiautomation.BeEmptyBorder
import com.jetbrains.ide.model.uiautomation.ValidationResult
import com.jetbrains.ide.model.uiautomation.ValidationStates
import com.jetbrains.ide.model.uiautomation.ValidationStyle
import com.jetbrains.rd.ui.bedsl.dsl.combobox
import com.jetbrains.rd.ui.bedsl.dsl.withBorder
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.ui.converters.utils.ComponentPropertiesTrackerUtil
import javax.swing.JComboBox
import javax.swing.JList
import javax.swing.event.ListDataEvent
import javax.swing.event.ListDataListener

/**
 * Generic in T only so the helpers can read typed model elements. The class holds no per-instance
 * state, so one instance can convert many combos.
 */
internal class JComboBoxConverter<T> : RdConverter<JComboBox<T>> {
  /**
   * The order matters: the typed control is built and tracked first, because validation tracking
   * needs BeControlWithValidationOnProperty. Border wrapping comes last, since withBorder yields
   * only a plain BeControl.
   */
  override fun convert(component: JComboBox<T>, trackOptions: TrackOptions, lifetime: Lifetime): BeControl {
    val beControl = buildBeControl(component, lifetime, trackOptions)
    beControl.enabled.set(component.isEnabled)
    trackComponentProperties(component, trackOptions, beControl, lifetime)
    // The returned control may be the border wrapper, not the control whose properties were set
    // above.
    return wrapWithBorder(component, beControl)
  }

  /**
   * Wraps the control in an empty border only when the combo carries a Boolean true client
   * property, keyed by a string-table entry.
   */
  private fun wrapWithBorder(
    component: JComboBox<T>,
    beControl: BeControlWithValidationOnProperty,
  ): BeControl {
    // A missing property, or a value that is not a Boolean, falls back to false, so the control is
    // returned unwrapped.
    val removeBorder = component.getClientProperty(
      decryptString(-343796610 - 25802, 343796610 + 22166, 25813097270827L.toInt())
    ) as? Boolean ?: false
    return if (removeBorder) {
      beControl.withBorder(BeEmptyBorder())
    }
    else {
      beControl
    }
  }

  private fun buildBeControl(
    component: JComboBox<T>,
    lifetime: Lifetime,
    trackOptions: TrackOptions,
  ): BeControlWithValidationOnProperty {
    // isEditable is read once, at conversion time, and the choice of model type is fixed for the
    // control's lifetime.
    return when (component.isEditable) {
      true -> getEditable(component, lifetime, trackOptions)
      false -> getNonEditable(component, lifetime, trackOptions)
    }
  }

  private fun trackComponentProperties(
    component: JComboBox<T>,
    trackOptions: TrackOptions,
    beControl: BeControlWithValidationOnProperty,
    lifetime: Lifetime,
  ) {
    // The shared default properties are tracked before the validation property, so both feed the
    // same beControl for the same lifetime.
    ComponentPropertiesTrackerUtil.trackComponentDefaultProperties(component, trackOptions, beControl, lifetime)
    // Maps the tracked client property onto validationResult. Either of two string-table values
    // selects error or warning, and null selects passed.
    ComponentPropertiesTrackerUtil.trackComponentNamedProperty(
      component,
      decryptString(-343796610 - 25803, -343796610 - 8900, 25813097270827L.toInt()),
      trackOptions,
      lifetime
    ) {
      // A non-null value matching neither entry hits no branch, so the previous validationResult
      // stays in place.
      when (it) {
        decryptString(640539090 - 16922, -640539090 - -11346, 79031052695076L.toInt()) ->
          beControl.validationResult.set(ValidationResult(ValidationStates.validationError))
        decryptString(640539090 - 16923, -640539090 - -19143, 79031052695076L.toInt()) ->
          beControl.validationResult.set(ValidationResult(ValidationStates.validationWarning))
        null -> beControl.validationResult.set(ValidationResult(ValidationStates.validationPassed))
      }
    }
  }

  private fun getEditable(
    component: JComboBox<T>,
    lifetime: Lifetime,
    trackOptions: TrackOptions,
  ): BeEditorComboBox {
    // Items are rendered before the editor component is converted, and both share the caller's
    // lifetime.
    val beItems = component.convertEditableItems(lifetime, trackOptions)
    val editor = component.editor.editorComponent
    val beControlEditor = editor.toBeModel(trackOptions, lifetime)
    val beEditorComboBox = BeEditorComboBox(beControlEditor)

    // All items are added at once. This path registers no list data listener, so later Swing model
    // changes are not mirrored.
    beEditorComboBox.values.addAll(beItems)
    beEditorComboBox.validationStyle.set(ValidationStyle.Border)

    // Runs on every model-side index change, with no modelChangeTrack check. The Swing index is
    // set between the optional before/after callbacks.
    beEditorComboBox.selectedIndex.change.advise(lifetime) { newSelectedIndex: Int ->
      trackOptions.beforeModelChange?.invoke()
      component.selectedIndex = newSelectedIndex
      trackOptions.afterModelChange?.invoke()
    }
    return beEditorComboBox
  }

  private fun getNonEditable(
    component: JComboBox<T>,
    lifetime: Lifetime,
    trackOptions: TrackOptions,
  ): BeComboBox {
    // A mutable copy shared by the selection callback and the data listener, so both always see
    // the same current item list.
    val nonEditableItems = component.convertNonEditableItems(lifetime, trackOptions).toMutableList()


    // Falls back in order: the selected item, then the first item, then a renderer component for a
    // null value. For example, selectedIndex -1 with three items gives item 0, and an empty model
    // gives the null rendering.
    val defaultItem = nonEditableItems.getOrNull(component.selectedIndex)
      ?: nonEditableItems.firstOrNull()
      ?: component.renderer.getListCellRendererComponent(
        JList<T>(),
        null,
        0,
        false,
        false
      )
        .toBeModel(
          trackOptions,
          lifetime
        )

    val beComboBox = combobox(
      lifetime,
      nonEditableItems,
      defaultItem,
      "",
      { newValue ->
        if (trackOptions.modelChangeTrack) {
          // Reached only with modelChangeTrack on. indexOf compares by equals over the current
          // list; an unmatched value gives -1, which Swing treats as clearing the selection.
          trackOptions.beforeModelChange?.invoke()
          // the selected control's position in the item list is the model index
          (trackOptions.modelChangeComponentProvider?.invoke() as? JComboBox<*> ?: component).selectedIndex =
            nonEditableItems.indexOf(newValue)
          trackOptions.afterModelChange?.invoke()
        }
      },
      { it } // nonEditableItems are already available as component
    )

    // Without componentChangeTrack, the item list is a snapshot taken at conversion time.
    if (trackOptions.componentChangeTrack) {
      // Rebuilds the item controls whenever the Swing model changes
      val dataListener = object : ListDataListener {

        override fun intervalAdded(e: ListDataEvent) {
          updateItems()
        }

        override fun intervalRemoved(e: ListDataEvent) {
          updateItems()
        }

        override fun contentsChanged(e: ListDataEvent) {
          updateItems()
        }

        private fun updateItems() {
          // The shared list is refilled before the model's values, so a selection callback fired
          // in between already resolves indexes against the new items.
          nonEditableItems.clear()
          nonEditableItems.addAll(component.convertNonEditableItems(lifetime, trackOptions))
          beComboBox.values.clear()
          beComboBox.values.addAll(nonEditableItems)
        }
      }

      // Adds the listener only while the lifetime is alive and removes it when the lifetime
      // terminates, so the Swing model holds no listener past this control.
      lifetime.bracketIfAlive(
        { component.model.addListDataListener(dataListener) },
        { component.model.removeListDataListener(dataListener) }
      )
    }
    return beComboBox
  }


  /**
   * Walks model indexes 0 until size, passing each element with its index to the converter. An
   * empty model yields an empty list.
   */
  private fun <R> JComboBox<T>.convertItems(
    itemConverter: (item: T, itemIndex: Int) -> R
  ): List<R> {
    val beItems = mutableListOf<R>()
    // The size is read once, so elements added during the loop are not visited.
    val itemCount = model.size
    for (i in 0 until itemCount) {
      val item = model.getElementAt(i)

      beItems += itemConverter(item, i)
    }
    return beItems
  }

  private fun JComboBox<T>.convertEditableItems(
    lifetime: Lifetime,
    trackOptions: TrackOptions
  ): List<BeControl> {
    // Each item is rendered unselected and without focus into a throwaway JList. The nested
    // TrackOptions carries over only the session, with false as its second argument.
    return convertItems { item, itemIndex ->
      renderer.getListCellRendererComponent(
        JList(),
        item,
        itemIndex,
        false,
        false
      )
        .toBeModel(
          TrackOptions(trackOptions.session, false),
          lt = lifetime
        )
    }
  }

  /**
   * Builds items the same way as the editable path. It is kept separate so the non-editable items
   * can change on their own.
   */
  private fun JComboBox<T>.convertNonEditableItems(
    lifetime: Lifetime,
    trackOptions: TrackOptions
  ): List<BeControl> {
    return convertItems { item, itemIndex ->
      renderer.getListCellRendererComponent(
        JList(),
        item,
        itemIndex,
        false,
        false
      )
        .toBeModel(
          TrackOptions(trackOptions.session, false),
          lt = lifetime
        )
    }
  }

  /**
   * Holds an eleven-entry string table that decryptString reads by slot.
   */
  private companion object {
    /**
     * Filled once in init, with one raw entry per slot.
     */
    private val encryptedStrings: Array<String?>
    /**
     * Decoded values cached per slot; null means the slot has not been decoded yet.
     */
    private val decryptedStrings: Array<String?>

    init {
      // Unpacks the length-prefixed string table, one xor key per section
      val strings = arrayOfNulls<String>(11)
      // Counts the entries written so far; it must stay below 11.
      var count = 0
      var data = ""
      var dataLength = "".length
      var chunkLength = '\t'.code
      var position = -1
      var sectionKey = 40
      var lastSection = false
      while (true) {
        position++
        val chars = data.substring(position, position + chunkLength).toCharArray()
        var index = 0
        do {
          // The mask cycles with a period of seven over the character position and is combined
          // with the current section key.
          val mask = when (index % 7) {
            0 -> 28
            1 -> 64
            2 -> 126
            3 -> 64
            4 -> 92
            5 -> 28
            else -> 115
          }
          chars[index] = (chars[index].code xor (sectionKey xor mask)).toChar()
          index++
        } while (index < chars.size)
        // Interning makes repeated lookups return the same String instance.
        strings[count++] = String(chars).intern()
        position += chunkLength
        // While data remains, the character at the new position gives the length of the next
        // chunk.
        if (position < dataLength) {
          chunkLength = data[position].code
          continue
        }
        // After the second section is consumed, unpacking stops.
        if (lastSection) {
          break
        }
        // Switches to the second section with its own key and an initial chunk length of 2.
        data = ""
        dataLength = "".length
        chunkLength = '\u0002'.code
        position = -1
        sectionKey = 23
        lastSection = true
      }
      encryptedStrings = strings
      // Sized to match the raw table so that slot numbers address both arrays.
      decryptedStrings = arrayOfNulls(11)
    }

    // Decodes one entry of the string table on first use and caches it
    fun decryptString(index: Int, key: Int, seed: Int): String {
      // The slot is the low 16 bits of index xor seed xor a fixed mask, and it must fall in 0..10
      // to address the tables.
      val slot = (index xor seed xor 0xffffe19b.toInt()) and 0xffff
      // Decodes only on a cache miss, so each slot is decoded at most once per class load.
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The first raw character's low byte selects an offset through a fixed substitution table.
        val offset = when (chars[0].code and 0xff) {
          0 -> 91
          1 -> 96
          2 -> 163
          3 -> 216
          4 -> 64
          5 -> 223
          6 -> 62
          7 -> 68
          8 -> 253
          9 -> 56
          10 -> 42
          11 -> 139
          12 -> 112
          13 -> 234
          14 -> 248
          15 -> 134
          16 -> 145
          17 -> 146
          18 -> 108
          19 -> 90
          20 -> 82
          21 -> 89
          22 -> 81
          23 -> 138
          24 -> 115
          25 -> 149
          26 -> 67
          27 -> 125
          28 -> 135
          29 -> 236
          30 -> 232
          31 -> 55
          32 -> 187
          33 -> 14
          34 -> 58
          35 -> 141
          36 -> 177
          37 -> 186
          38 -> 104
          39 -> 66
          40 -> 235
          41 -> 156
          42 -> 161
          43 -> 152
          44 -> 167
          45 -> 215
          46 -> 158
          47 -> 222
          48 -> 73
          49 -> 127
          50 -> 228
          51 -> 5
          52 -> 0
          53 -> 252
          54 -> 41
          55 -> 227
          56 -> 1
          57 -> 202
          58 -> 179
          59 -> 54
          60 -> 185
          61 -> 29
          62 -> 171
          63 -> 137
          64 -> 19
          65 -> 10
          66 -> 98
          67 -> 50
          68 -> 231
          69 -> 126
          70 -> 18
          71 -> 75
          72 -> 242
          73 -> 147
          74 -> 48
          75 -> 241
          76 -> 121
          77 -> 206
          78 -> 193
          79 -> 92
          80 -> 181
          81 -> 93
          82 -> 245
          83 -> 34
          84 -> 77
          85 -> 133
          86 -> 97
          87 -> 23
          88 -> 124
          89 -> 109
          90 -> 110
          91 -> 160
          92 -> 17
          93 -> 106
          94 -> 198
          95 -> 35
          96 -> 208
          97 -> 100
          98 -> 220
          99 -> 9
          100 -> 60
          101 -> 83
          102 -> 247
          103 -> 123
          104 -> 221
          105 -> 53
          106 -> 63
          107 -> 130
          108 -> 16
          109 -> 84
          110 -> 159
          111 -> 217
          112 -> 213
          113 -> 148
          114 -> 7
          115 -> 230
          116 -> 199
          117 -> 244
          118 -> 210
          119 -> 88
          120 -> 201
          121 -> 166
          122 -> 51
          123 -> 37
          124 -> 59
          125 -> 118
          126 -> 225
          127 -> 191
          128 -> 57
          129 -> 211
          130 -> 80
          131 -> 22
          132 -> 70
          133 -> 250
          134 -> 111
          135 -> 192
          136 -> 212
          137 -> 94
          138 -> 20
          139 -> 165
          140 -> 195
          141 -> 122
          142 -> 154
          143 -> 132
          144 -> 95
          145 -> 46
          146 -> 8
          147 -> 188
          148 -> 168
          149 -> 40
          150 -> 151
          151 -> 178
          152 -> 254
          153 -> 143
          154 -> 204
          155 -> 102
          156 -> 172
          157 -> 243
          158 -> 87
          159 -> 155
          160 -> 86
          161 -> 194
          162 -> 105
          163 -> 169
          164 -> 2
          165 -> 209
          166 -> 136
          167 -> 182
          168 -> 189
          169 -> 72
          170 -> 229
          171 -> 45
          172 -> 173
          173 -> 128
          174 -> 78
          175 -> 120
          176 -> 26
          177 -> 255
          178 -> 214
          179 -> 226
          180 -> 69
          181 -> 249
          182 -> 251
          183 -> 180
          184 -> 65
          185 -> 196
          186 -> 197
          187 -> 38
          188 -> 176
          189 -> 153
          190 -> 207
          191 -> 11
          192 -> 218
          193 -> 21
          194 -> 44
          195 -> 71
          196 -> 239
          197 -> 25
          198 -> 74
          199 -> 131
          200 -> 33
          201 -> 76
          202 -> 28
          203 -> 31
          204 -> 47
          205 -> 219
          206 -> 32
          207 -> 175
          208 -> 246
          209 -> 36
          210 -> 170
          211 -> 107
          212 -> 233
          213 -> 200
          214 -> 85
          215 -> 183
          216 -> 13
          217 -> 113
          218 -> 3
          219 -> 164
          220 -> 27
          221 -> 238
          222 -> 49
          223 -> 162
          224 -> 224
          225 -> 52
          226 -> 129
          227 -> 140
          228 -> 103
          229 -> 142
          230 -> 117
          231 -> 174
          232 -> 116
          233 -> 190
          234 -> 240
          235 -> 101
          236 -> 144
          237 -> 24
          238 -> 150
          239 -> 99
          240 -> 30
          241 -> 39
          242 -> 114
          243 -> 237
          244 -> 6
          245 -> 61
          246 -> 119
          247 -> 12
          248 -> 4
          249 -> 43
          250 -> 157
          251 -> 205
          252 -> 184
          253 -> 203
          254 -> 15
          else -> 79
        }
        // Even positions take their key from the low byte of key xor seed; odd positions take it
        // from the next byte.
        val mixed = key xor seed
        // The subtraction wraps into 0..255, for example a low byte of 10 with offset 91 gives
        // -81, which becomes 175.
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        // ushr 8 after masking with 0xffff isolates the second byte before the offset is taken
        // off.
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate running keys, so each key depends only on the
        // decoded characters at its own parity.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // Rotates the 8-bit key right by three and mixes in the decoded character. For
            // example, 175 rotates to 245 before the xor.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Interned and cached, so later calls for this slot return directly.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}
