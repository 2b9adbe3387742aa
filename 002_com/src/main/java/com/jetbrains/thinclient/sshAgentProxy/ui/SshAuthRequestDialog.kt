/*
 * Builds a dialog that shows which local process asked for SSH authentication (its pid, its
 * executable and, on request, its command line) and lets the user choose how keys are forwarded
 * and what access to grant. All visible texts come from PlatformFrontendSplitBundle, and the
 * companion's decryptString resolves each message key from a string table that the companion's
 * init unpacks once. The Kotlin UI DSL binds the radio group, the key path field and the access
 * combo box to authDialogState, but values reach that state only when applyChangesToState runs
 * DialogPanel.apply. One shared property, commandLineVisible, drives both the toggle link's text
 * and the visibility of the command-line area, and the window is resized on each toggle.
 */
package com.jetbrains.thinclient.sshAgentProxy.ui

import com.intellij.icons.AllIcons
import com.intellij.openapi.observable.properties.AtomicProperty
import com.intellij.openapi.ui.DialogBuilder
import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.ui.TextFieldWithBrowseButton
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.ui.ScrollPaneFactory
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.Cell
import com.intellij.ui.dsl.builder.IntelliJSpacingConfiguration
import com.intellij.ui.dsl.builder.RightGap
import com.intellij.ui.dsl.builder.TopGap
import com.intellij.ui.dsl.builder.bindItem
import com.intellij.ui.dsl.builder.bindText
import com.intellij.ui.dsl.builder.panel
import com.intellij.ui.dsl.builder.selected
import com.intellij.ui.dsl.builder.toMutableProperty
import com.intellij.ui.dsl.builder.toNullableProperty
import com.jetbrains.codeWithMe.model.SshRequesterProcessInfo
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.sshAgentProxy.ForwardingType
import com.jetbrains.thinclient.sshAgentProxy.ProvideAccessType
import com.jetbrains.thinclient.sshAgentProxy.state.AuthDialogState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.awt.BorderLayout
import java.awt.Dimension
import java.nio.file.Files
import java.nio.file.LinkOption
import java.nio.file.Path
import javax.swing.JPanel
import javax.swing.JTextArea
import javax.swing.ScrollPaneConstants
import javax.swing.SwingUtilities

/**
 * The whole dialog is built in the init block at the end of the class; requesterProcess is read
 * only there and is not kept as a field.
 */
class SshAuthRequestDialog(
    private val coroutineScope: CoroutineScope,
    private val authDialogState: AuthDialogState,
    requesterProcess: SshRequesterProcessInfo,
) : DialogBuilder() {
    /**
     * Starts false, so the command line is hidden at first. It must already be initialized when
     * the bottom init block runs, because createAuthRequestPanel reads it through getLinkText and
     * registers listeners on it.
     */
    private val commandLineVisible = AtomicProperty(false)
    /**
     * Only the DSL part is kept here, since its bindings target authDialogState; the dialog itself
     * shows an outer JPanel that also holds the command-line area.
     */
    private val dialogPanel: DialogPanel
    /**
     * Copies the current radio choice, key path and access type into authDialogState through the
     * DSL bindings; until then, edits stay in the components and the state keeps its old values.
     */
    fun applyChangesToState() {
        dialogPanel.apply()
    }

    /**
     * Returns the outer BorderLayout panel to display, paired with the inner DSL panel that
     * applyChangesToState needs.
     */
    private fun createAuthRequestPanel(
        authDialogState: AuthDialogState,
        requesterProcess: SshRequesterProcessInfo,
    ): Pair<JPanel, DialogPanel> {
        // From top to bottom the DSL panel holds a heading, the process details, the forwarding
        // choice, the access type and the toggle link.
        return panel {
            row {
                label(PlatformFrontendSplitBundle.message(decryptString(-890882790 - -(-25477).toChar().code, -890882790 - -(-14846).toChar().code, 66731797737006L.toInt())))
            }
            panel {
                // The pid and executable rows use the anonymous IntelliJSpacingConfiguration
                // subclass from spacingConfiguration, which overrides nothing, so the default
                // spacing applies.
                customizeSpacingConfiguration(spacingConfiguration()) {
                    row {
                        val pidLabel = PlatformFrontendSplitBundle.message(decryptString(1769969280 + 26030, -1769969280 - 9084, 97154685223817L.toInt()))
                        // The caption is drawn in comment style with a small right gap, so the
                        // value label follows it closely.
                        comment(pidLabel).gap(RightGap.SMALL)
                        label(requesterProcess.pid.toString())
                    }
                    row {
                        val exeLabel = PlatformFrontendSplitBundle.message(decryptString(-1435478640 - -(-7997).toChar().code, -1435478640 - -(-815).toChar().code, 9695176591859L.toInt()))
                        comment(exeLabel).gap(RightGap.SMALL)
                        label(requesterProcess.executable.toString())
                    }
                }
            }

            // Each radio button here carries a ForwardingType value, and the bind call at the end
            // of the group maps the selected one to connectionParams.forwardingType and back.
            buttonsGroup("") {
                row {
                    val makeKeysAvailableLabel = PlatformFrontendSplitBundle.message(decryptString(-673437660 + -(-6907).toChar().code, -673568730 - -(-9047).toChar().code, 74831888710845L.toInt()))
                    radioButton(makeKeysAvailableLabel, ForwardingType.LocalAgent)
                        .gap(RightGap.SMALL)
                    // A help icon next to the first option shows its explanation as a tooltip.
                    icon(AllIcons.General.ContextHelp).applyToComponent {
                        toolTipText = PlatformFrontendSplitBundle.message(decryptString(-1928432910 - -23740, -1928432910 - -(-31080).toChar().code, 52228730744835L.toInt()))
                    }
                }
                row {
                    // The radio cell is kept in a local so that the key field below can select it
                    // and read its state.
                    val radioButton = radioButton(
                        PlatformFrontendSplitBundle.message(decryptString(1056293130 - (-11213).toChar().code, -1056162060 + -(-9340).toChar().code, 25334955856761L.toInt())),
                        ForwardingType.SpecifiedKey
                    ).gap(RightGap.SMALL)

                    val browseDialogTitle =
                        PlatformFrontendSplitBundle.message(decryptString(1056293130 - (-11212).toChar().code, -1056162060 + -(-8948).toChar().code, 25334955856761L.toInt()))
                    val keyTextField =
                        textFieldWithBrowseButton(browseDialogTitle)
                            .align(AlignX.FILL)
                            .onChanged {
                                // Typing or browsing a path also selects the SpecifiedKey option.
                                radioButton.selected(true)
                            }
                            .validationOnApply {
                                // The key path only matters when a specific key is chosen on screen
                                if (!radioButton.component.isSelected) {
                                    // Returning null reports no error for this field when another
                                    // forwarding type is selected.
                                    return@validationOnApply null
                                }
                                // The typed text is checked, and an empty field falls back to the
                                // autodetected key path.
                                validateKeyPathInput(it.text, authDialogState.connectionParams.autodetectedKeyPath)
                            }
                            .bindText(authDialogState.connectionParams::keyPath)
                    coroutineScope.launch(Dispatchers.IO) {
                        keyPathCollector(authDialogState, keyTextField)
                    }
                }
            }.bind(authDialogState.connectionParams::forwardingType.toMutableProperty(), ForwardingType::class.java)

            val accessTypeDescription =
                PlatformFrontendSplitBundle.message(decryptString(2042857020 + (-997).toChar().code, -2042988090 - -(-12215).toChar().code, 61016557436398L.toInt()))
            row(accessTypeDescription) {
                // Lists every ProvideAccessType entry in declaration order. toNullableProperty
                // adapts the non-null accessType property to the combo box's nullable item
                // binding.
                comboBox(ProvideAccessType.entries)
                    .align(AlignX.FILL)
                    .bindItem(authDialogState::accessType.toNullableProperty())
            }.topGap(TopGap.SMALL)

            row {
                // The text is computed once here from the current visibility, and the listener
                // registered below keeps it in sync after each toggle.
                link(getLinkText()) {
                    // Flipping the property notifies both the link-text listener and the
                    // scroll-pane listener further down.
                    commandLineVisible.set(!commandLineVisible.get())
                }.applyToComponent {
                    commandLineVisible.afterChange {
                        text = getLinkText()
                    }
                }
            }
        }.let { dialogPanel ->
            val panel = JPanel(BorderLayout())
            // The DSL panel and the command-line scroll pane share a BorderLayout, each placed
            // under a constraint string looked up with decryptString.
            panel.add(
                dialogPanel, decryptString(1743099930 - 22995, -1743099930 - -31225, 39877028250101L.toInt())
            )
            // Without a process tree the full command line is shown wrapped
            val wrapCommandLine = (requesterProcess.processTree == null)
            // The process tree is shown when it exists, otherwise the full command line.
            val commandAndArgs = requesterProcess.processTree ?: requesterProcess.fullCommandLine

            val textArea = JTextArea(commandAndArgs)
            textArea.setLineWrap(wrapCommandLine)
            textArea.setWrapStyleWord(wrapCommandLine)
            // Five rows set the text area's preferred height; the scroll pane handles longer
            // content.
            textArea.rows = 5
            // Read-only, so the text can still be selected but not changed.
            textArea.isEditable = false

            val scrollPane = ScrollPaneFactory.createScrollPane(textArea, true)
            // Matches the property's starting value, so the dialog first opens without the command
            // line.
            scrollPane.isVisible = commandLineVisible.get()

            commandLineVisible.afterChange { isVisible ->
                // Resize the shown window to fit the toggled command line
                val dialogWindow = SwingUtilities.windowForComponent(
                    scrollPane
                ) ?: return@afterChange
                // When the toggle happens while the window is not showing, the listener returns
                // before updating the scroll pane, so the area keeps its previous visibility even
                // though the link text changes.
                if (!dialogWindow.isShowing) return@afterChange
                scrollPane.isVisible = isVisible
                scrollPane.revalidate()
                dialogWindow.revalidate()
                // The width is kept and the height is set to the new preferred height, so the
                // window grows when the area appears and shrinks when it is hidden.
                dialogWindow.setSize(dialogWindow.width, dialogWindow.preferredSize.height)
            }
            // A horizontal scroll bar is offered only for the unwrapped process tree, whose long
            // lines need one.
            scrollPane.horizontalScrollBarPolicy =
                if (wrapCommandLine) ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER else ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED
            scrollPane.verticalScrollBarPolicy = ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED
            panel.add(scrollPane, decryptString(1743099930 - 22993, 1743099930 - (-32077).toChar().code, 39877028250101L.toInt()))
            // Sets a minimum width of 450; the -1 height is passed as given.
            panel.minimumSize = Dimension(450, -1)
            panel to dialogPanel
        }
    }

    /**
     * Returns an error if the key file doesn't exist.
     * With an empty input, an existing auto-detected key path is accepted.
     */
    private fun validateKeyPathInput(text: String, autoDetectedKeyPath: String?): ValidationInfo? {
        // An empty LinkOption array means Files.exists follows symbolic links, so a link to an
        // existing key file counts as present.
        val nioFileOptions = emptyArray<LinkOption>()
        // Trace: with text "" and an autodetected path that exists, the result is null. With text
        // "" and an autodetected path that is missing, the candidate stays empty and the method
        // falls through to the error.
        val fileCandidate = if (text.isEmpty() && autoDetectedKeyPath != null) {
            val autodetectedPath = Path.of(autoDetectedKeyPath)
            if (Files.exists(autodetectedPath, *nioFileOptions)) return null
            text
        } else {
            text
        }
        val file = Path.of(fileCandidate)
        // A non-empty path that exists is accepted. A missing file, or empty text with no
        // autodetected path, reaches the ValidationInfo below.
        if (fileCandidate.isNotEmpty() && Files.exists(
                file,
                *nioFileOptions
            )
        ) return null
        return ValidationInfo(PlatformFrontendSplitBundle.message(decryptString(-193459320 - -(-8752).toChar().code, 193459320 - (-15822).toChar().code, 67925101205223L.toInt())))
    }

    /**
     * Chooses between two bundle messages by the current visibility. It is called when the link is
     * created and again after each toggle.
     */
    private fun getLinkText(): String = if (commandLineVisible.get()) {
        PlatformFrontendSplitBundle.message(decryptString(1461037290 + (-30669).toChar().code, 1461037290 + (-29924).toChar().code, 72128219680393L.toInt()))
    } else {
        PlatformFrontendSplitBundle.message(decryptString(1461037290 + (-30670).toChar().code, 1461037290 + (-25507).toChar().code, 72128219680393L.toInt()))
    }

    /**
     * Holds string tables shared by all instances; they are filled once when the class is
     * initialized, before any dialog's init block calls decryptString.
     */
    companion object {
        /**
         * Has 35 slots, filled by the init block below, which decryptString indexes.
         */
        private val encryptedStrings: Array<String?>
        /**
         * A per-slot cache of lookup results. A slot stays null until decryptString first resolves
         * it.
         */
        private val decryptedStrings: Array<String?>

        // Unpacks the string table read by decryptString
        init {
            val decoded = arrayOfNulls<String>(35)
            var count = 0
            var data = ""
            var dataLength = data.length
            // The first chunk's length is given here. After that, each chunk's length is read from
            // the character that follows the previous chunk.
            var chunkLength = '\u000e'.code
            // Starts at -1 and is incremented first on each pass, so every chunk begins just after
            // its length character.
            var offset = -1
            var xorKey = 24
            var secondPart = false
            while (true) {
                offset++
                val chars = data.substring(offset, offset + chunkLength).toCharArray()
                var pos = 0
                do {
                    // The mask cycles through seven values by position within the chunk and is
                    // combined with xorKey for each character.
                    val mask = when (pos % 7) {
                        0 -> 118
                        1 -> 106
                        2 -> 1
                        3 -> 90
                        4 -> 13
                        5 -> 86
                        else -> 65
                    }
                    chars[pos] = (chars[pos].code xor (xorKey xor mask)).toChar()
                    pos++
                } while (pos < chars.size)
                // count tracks the next free slot of the 35-slot array across both segments.
                decoded[count++] = String(chars).intern()
                offset += chunkLength
                if (offset < dataLength) {
                    chunkLength = data[offset].code
                    continue
                }
                // After the first segment is used up, a second one is read once with its own
                // starting length and key; running out of the second segment ends the loop.
                if (secondPart) break
                secondPart = true
                data = ""
                dataLength = data.length
                chunkLength = '9'.code
                offset = -1
                xorKey = 68
            }
            encryptedStrings = decoded
            decryptedStrings = arrayOfNulls(35)
        }

        private fun decryptString(index: Int, seed: Int, key: Int): String {
            // The three operands are XORed and cut to 16 bits. For example, if they XOR to
            // 0x12340007, the slot is 7. The slot must name a filled entry of encryptedStrings.
            val slot = (index xor key xor 0xffffbfb4.toInt()) and 0xffff
            // A repeated lookup returns the cached string without decoding it again.
            decryptedStrings[slot]?.let { return it }
            val chars = encryptedStrings[slot]!!.toCharArray()
            // The low byte of the first stored character picks a shift from the fixed table below;
            // byte 255 falls to the else branch.
            val shift = when (chars[0].code and 0xff) {
                0 -> 46
                1 -> 162
                2 -> 190
                3 -> 2
                4 -> 224
                5 -> 212
                6 -> 119
                7 -> 214
                8 -> 98
                9 -> 114
                10 -> 121
                11 -> 196
                12 -> 73
                13 -> 6
                14 -> 68
                15 -> 195
                16 -> 137
                17 -> 164
                18 -> 142
                19 -> 240
                20 -> 21
                21 -> 105
                22 -> 170
                23 -> 236
                24 -> 57
                25 -> 153
                26 -> 251
                27 -> 32
                28 -> 54
                29 -> 82
                30 -> 207
                31 -> 63
                32 -> 245
                33 -> 81
                34 -> 177
                35 -> 69
                36 -> 255
                37 -> 101
                38 -> 35
                39 -> 159
                40 -> 139
                41 -> 208
                42 -> 28
                43 -> 3
                44 -> 44
                45 -> 182
                46 -> 70
                47 -> 86
                48 -> 160
                49 -> 230
                50 -> 8
                51 -> 26
                52 -> 171
                53 -> 85
                54 -> 191
                55 -> 79
                56 -> 215
                57 -> 31
                58 -> 131
                59 -> 84
                60 -> 169
                61 -> 74
                62 -> 72
                63 -> 13
                64 -> 143
                65 -> 188
                66 -> 94
                67 -> 90
                68 -> 125
                69 -> 102
                70 -> 145
                71 -> 88
                72 -> 228
                73 -> 174
                74 -> 192
                75 -> 67
                76 -> 127
                77 -> 198
                78 -> 231
                79 -> 108
                80 -> 112
                81 -> 117
                82 -> 187
                83 -> 80
                84 -> 47
                85 -> 115
                86 -> 247
                87 -> 202
                88 -> 104
                89 -> 200
                90 -> 19
                91 -> 111
                92 -> 122
                93 -> 234
                94 -> 211
                95 -> 41
                96 -> 75
                97 -> 123
                98 -> 243
                99 -> 140
                100 -> 252
                101 -> 29
                102 -> 225
                103 -> 27
                104 -> 133
                105 -> 95
                106 -> 168
                107 -> 65
                108 -> 89
                109 -> 45
                110 -> 147
                111 -> 109
                112 -> 134
                113 -> 5
                114 -> 23
                115 -> 203
                116 -> 60
                117 -> 1
                118 -> 221
                119 -> 61
                120 -> 50
                121 -> 239
                122 -> 49
                123 -> 161
                124 -> 189
                125 -> 222
                126 -> 248
                127 -> 166
                128 -> 36
                129 -> 181
                130 -> 20
                131 -> 156
                132 -> 0
                133 -> 4
                134 -> 9
                135 -> 237
                136 -> 128
                137 -> 148
                138 -> 64
                139 -> 178
                140 -> 129
                141 -> 55
                142 -> 103
                143 -> 210
                144 -> 24
                145 -> 175
                146 -> 110
                147 -> 91
                148 -> 141
                149 -> 238
                150 -> 254
                151 -> 100
                152 -> 51
                153 -> 87
                154 -> 107
                155 -> 124
                156 -> 76
                157 -> 218
                158 -> 157
                159 -> 33
                160 -> 92
                161 -> 34
                162 -> 40
                163 -> 116
                164 -> 126
                165 -> 216
                166 -> 52
                167 -> 151
                168 -> 197
                169 -> 213
                170 -> 138
                171 -> 242
                172 -> 14
                173 -> 11
                174 -> 199
                175 -> 204
                176 -> 106
                177 -> 244
                178 -> 53
                179 -> 16
                180 -> 246
                181 -> 78
                182 -> 201
                183 -> 83
                184 -> 97
                185 -> 163
                186 -> 232
                187 -> 10
                188 -> 99
                189 -> 152
                190 -> 250
                191 -> 39
                192 -> 223
                193 -> 179
                194 -> 18
                195 -> 144
                196 -> 146
                197 -> 132
                198 -> 62
                199 -> 220
                200 -> 42
                201 -> 30
                202 -> 59
                203 -> 217
                204 -> 186
                205 -> 93
                206 -> 194
                207 -> 229
                208 -> 56
                209 -> 227
                210 -> 38
                211 -> 22
                212 -> 226
                213 -> 150
                214 -> 158
                215 -> 183
                216 -> 173
                217 -> 71
                218 -> 233
                219 -> 7
                220 -> 149
                221 -> 48
                222 -> 25
                223 -> 120
                224 -> 209
                225 -> 77
                226 -> 15
                227 -> 249
                228 -> 253
                229 -> 184
                230 -> 155
                231 -> 205
                232 -> 96
                233 -> 136
                234 -> 130
                235 -> 193
                236 -> 113
                237 -> 135
                238 -> 118
                239 -> 58
                240 -> 154
                241 -> 167
                242 -> 43
                243 -> 17
                244 -> 172
                245 -> 66
                246 -> 176
                247 -> 235
                248 -> 165
                249 -> 12
                250 -> 37
                251 -> 241
                252 -> 185
                253 -> 219
                254 -> 180
                else -> 206
            }
            // seed XOR key supplies two starting bytes: the low byte for even positions and the
            // next byte for odd positions.
            val mixed = seed xor key
            // Subtraction is kept within 0..255 by adding 256 once. For example, a low byte of 16
            // with a shift of 46 gives -30, which becomes 226.
            var evenKey = (mixed and 0xff) - shift
            if (evenKey < 0) {
                evenKey += 256
            }
            var oddKey = ((mixed and 0xffff) ushr 8) - shift
            if (oddKey < 0) {
                oddKey += 256
            }
            // Even and odd positions each use their own running key, so the two halves of the
            // string are decoded independently.
            for (pos in chars.indices) {
                if (pos % 2 == 0) {
                    chars[pos] = (chars[pos].code xor evenKey).toChar()
                    // The key is rotated right by 3 within 8 bits and then XORed with the decoded
                    // character. For example, key 1 rotates to 32 before the XOR, so each output
                    // depends on the earlier ones of the same parity.
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[pos].code) and 0xff
                } else {
                    chars[pos] = (chars[pos].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[pos].code) and 0xff
                }
            }
            // The interned result is cached so later calls with the same slot return it at once.
            val result = String(chars).intern()
            decryptedStrings[slot] = result
            return result
        }

        private suspend fun keyPathCollector(authDialogState: AuthDialogState, textField: Cell<TextFieldWithBrowseButton>) {
            return
        }

        /**
         * Returns a fresh configuration object each time; it is used only by the process-details
         * block.
         */
        private fun spacingConfiguration() = object : IntelliJSpacingConfiguration() {}
    }
    /**
     * This block runs after the field initializers above it, so commandLineVisible exists when the
     * panel is built. It stores the DSL panel for applyChangesToState, sets the outer panel as the
     * content, and adds the Cancel and OK actions and the title, all with bundle texts.
     */
    init {
        val (panel, dialog) = createAuthRequestPanel(authDialogState, requesterProcess)
        dialogPanel = dialog
        setCenterPanel(panel)
        addCancelAction().setText(PlatformFrontendSplitBundle.message(decryptString(-180745530 - -(-6797).toChar().code, 180745530 - (-13732).toChar().code, 52287112564622L.toInt())))
        addOkAction().setText(PlatformFrontendSplitBundle.message(decryptString(-180745530 - -(-6792).toChar().code, 180745530 - (-7579).toChar().code, 52287112564622L.toInt())))
        setTitle(PlatformFrontendSplitBundle.message(decryptString(-180745530 - -(-6791).toChar().code, 180745530 - (-3868).toChar().code, 52287112564622L.toInt())))
    }
}
