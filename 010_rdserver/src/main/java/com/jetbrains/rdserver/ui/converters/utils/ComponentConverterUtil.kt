/*
 * Converts the state of Swing components into BeControl model properties: visibility, enabled and
 * focus flags, tooltip, margins taken from insets and borders, size constraints, and label or rich
 * text with its mnemonic index. Border conversion first checks a skip rule for the component and
 * context, then handles titled and status-bar borders, and otherwise falls back to withMargin on
 * the border's insets. The same object also sends synthetic clicks and decides whether a component
 * sits in a modal-like window. Two string constants it needs come from decodeString, which decodes
 * an entry of a packed table on first use and caches it.
 */
package com.jetbrains.rdserver.ui.converters.utils

import com.intellij.codeInsight.codeVision.ui.popup.layouter.center
import com.intellij.ide.IdeEventQueue
import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.openapi.editor.impl.EditorComponentImpl
import com.intellij.ui.ClickListener
import com.intellij.ui.border.IdeaTitledBorder
import com.intellij.ui.border.NamedBorder
import com.intellij.util.ui.JBInsets
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import com.jetbrains.codeWithMe.model.ReflectionRegistry
import com.jetbrains.ide.model.uiautomation.BeAbstractText
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeLabel
import com.jetbrains.ide.model.uiautomation.BeMargin
import com.jetbrains.ide.model.uiautomation.BeRichText
import com.jetbrains.ide.model.uiautomation.BeTitledBorder
import com.jetbrains.ide.model.uiautomation.ControlVisibility
import com.jetbrains.rd.ui.bedsl.dsl.withBorder
import com.jetbrains.rd.ui.bedsl.dsl.withMargin
import com.jetbrains.rd.ui.bedsl.dsl.withMaxSize
import com.jetbrains.rd.ui.bedsl.dsl.withMinSize
import com.jetbrains.rd.ui.bedsl.dsl.withPreferredSize
import com.jetbrains.rd.ui.bedsl.dsl.util.BeMarginsBuilder
import com.jetbrains.rd.ui.bedsl.util.BeUtil
import com.jetbrains.rdserver.toRichText
import com.jetbrains.rdserver.options.BackendRemoteSettingsHost
import com.jetbrains.rdserver.ui.converters.BeConversionContext

import java.awt.Color
import java.awt.Component
import java.awt.Dialog
import java.awt.Dimension
import java.awt.Insets
import java.awt.Point
import java.awt.Rectangle
import java.awt.Window
import java.awt.event.InputEvent
import java.awt.event.MouseEvent
import java.lang.reflect.InvocationTargetException

import javax.swing.JComponent
import javax.swing.JTree
import javax.swing.RootPaneContainer
import javax.swing.SwingUtilities
import javax.swing.plaf.UIResource

object ComponentConverterUtil {

  // Per-position keys used when unpacking the encrypted string table
  private val chunkKeys = intArrayOf(53, 114, 85, 35, 116, 10, 81)

  // Substitution table indexed by the first character of an encrypted string
  private val stringKeyTable = intArrayOf(
    166, 239, 186, 7, 211, 169, 193, 234, 104, 197,
    114, 185, 232, 191, 95, 245, 199, 138, 220, 162,
    207, 37, 236, 152, 108, 230, 218, 195, 237, 159,
    90, 215, 241, 205, 10, 54, 206, 141, 93, 177,
    6, 87, 192, 15, 187, 148, 247, 142, 201, 2,
    27, 46, 213, 21, 229, 97, 45, 56, 53, 36,
    60, 109, 78, 38, 170, 1, 13, 253, 174, 107,
    235, 121, 208, 164, 222, 24, 136, 42, 48, 181,
    172, 72, 219, 82, 94, 112, 14, 223, 110, 120,
    168, 221, 99, 190, 51, 102, 143, 184, 118, 33,
    55, 246, 150, 251, 32, 101, 117, 242, 113, 0,
    228, 74, 196, 98, 8, 252, 119, 123, 58, 137,
    216, 88, 147, 61, 63, 153, 167, 85, 254, 126,
    26, 226, 50, 29, 203, 217, 43, 209, 200, 30,
    204, 9, 243, 79, 44, 69, 103, 135, 75, 31,
    106, 96, 17, 16, 134, 86, 233, 146, 189, 255,
    202, 57, 5, 163, 227, 89, 39, 52, 149, 151,
    47, 240, 182, 198, 40, 178, 214, 156, 129, 155,
    91, 70, 81, 100, 154, 188, 144, 133, 105, 127,
    92, 131, 66, 161, 23, 12, 116, 212, 128, 22,
    67, 76, 175, 160, 28, 248, 140, 157, 145, 84,
    132, 3, 83, 179, 25, 77, 139, 41, 65, 35,
    11, 249, 180, 20, 210, 183, 4, 73, 194, 34,
    125, 244, 224, 111, 165, 80, 64, 59, 225, 238,
    250, 130, 231, 173, 49, 62, 124, 71, 115, 158,
    19, 122, 176, 171, 68, 18
  )

  /**
   * Filled once by init with 20 encoded entries; decodeString reads them by slot.
   */
  private val encryptedStrings: Array<String?>
  /**
   * Cache parallel to encryptedStrings: a slot stays null until decodeString first decodes it, and
   * later calls return the cached instance.
   */
  private val decodedStrings: Array<String?>

  init {
    // The table is stored as two packed parts; each chunk is preceded by its length
    val strings = arrayOfNulls<String>(20)
    var count = 0
    var data = ""
    var dataLength = data.length
    var chunkLength = 6
    var position = -1
    var seed = 21
    var lastPart = false
    while (true) {
      position++
      val chars = data.substring(position, position + chunkLength).toCharArray()
      var index = 0
      do {
        // Each character is XORed with the part's seed combined with chunkKeys, so the key pattern
        // repeats every 7 positions.
        chars[index] = (chars[index].code xor (seed xor chunkKeys[index % 7])).toChar()
        index++
      } while (index < chars.size)
      strings[count++] = String(chars).intern()
      position += chunkLength
      if (position < dataLength) {
        // The character right after a chunk gives the next chunk's length, so position then skips
        // past it at the top of the loop.
        chunkLength = data[position].code
        continue
      }
      if (lastPart) {
        break
      }
      // Switching to the second part resets the cursor and uses that part's own seed and first
      // chunk length; lastPart ends the loop once this part is used up.
      data = ""
      dataLength = data.length
      chunkLength = 33
      position = -1
      seed = 99
      lastPart = true
    }
    encryptedStrings = strings
    decodedStrings = arrayOfNulls(20)
  }

  // Decrypts an entry of the string table on first use and caches it
  private fun decodeString(selector: Int, key: Int, salt: Int): String {
    // The slot comes from XOR of selector, salt and a fixed mask, cut to 16 bits; it must land in
    // 0..19, or the array access throws.
    val slot = (selector xor salt xor 0x4c24) and 0xffff
    if (decodedStrings[slot] == null) {
      val chars = encryptedStrings[slot]!!.toCharArray()
      // The first encoded character picks the base value from stringKeyTable through its low byte.
      val tableKey = stringKeyTable[chars[0].code and 0xff]
      val mixed = key xor salt
      // The low byte of key xor salt minus the table value, wrapped into 0..255, keys the even
      // positions; the next byte keys the odd positions in the same way.
      var evenKey = (mixed and 0xff) - tableKey
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - tableKey
      if (oddKey < 0) {
        oddKey += 256
      }
      for (index in chars.indices) {
        if (index % 2 == 0) {
          chars[index] = (chars[index].code xor evenKey).toChar()
          // The key rotates right by 3 within a byte and is XORed with the character just
          // produced, so each character's key depends on the previous one of the same parity; for
          // example key 16 and result 65 give ((16 ushr 3) or (16 shl 5)) xor 65 = 579, masked to
          // 67.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
        }
        else {
          chars[index] = (chars[index].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
        }
      }
      decodedStrings[slot] = String(chars).intern()
    }
    return decodedStrings[slot]!!
  }

  /**
   * invisibleState lets the caller choose which state a hidden component maps to; the other three
   * properties are copied as they are.
   */
  fun BeControl.initDefaultProperties(
    component: JComponent,
    invisibleState: ControlVisibility = ControlVisibility.Hidden,
  ) {
    visible.set(component.getControlVisibility(invisibleState))
    enabled.set(component.isEnabled)
    focusable.set(component.isFocusable)
    tooltip.set(component.toolTipText)
  }

  /**
   * Only the component's own isVisible flag is checked, not whether its ancestors are showing.
   */
  fun Component.getControlVisibility(
    invisibleState: ControlVisibility = ControlVisibility.Hidden,
  ): ControlVisibility =
    if (!isVisible) invisibleState
    else ControlVisibility.Visible

  fun Insets.isEmpty(): Boolean =
    left == 0 && top == 0 && right == 0 && bottom == 0

  /**
   * Zero insets return the same control without a margin wrapper; JBInsets values go through
   * BeUtil.descale, while plain Insets pass through unchanged.
   */
  fun BeControl.withMargin(insets: Insets): BeControl {
    if (insets.isEmpty()) {
      return this
    }

    val margin = if (insets is JBInsets)
      BeMarginsBuilder.margin(
        BeUtil.descale(insets.left),
        BeUtil.descale(insets.top),
        BeUtil.descale(insets.right),
        BeUtil.descale(insets.bottom)
      )
    else
      BeMarginsBuilder.margin(
        insets.left,
        insets.top,
        insets.right,
        insets.bottom
      )
    // This calls the two-argument DSL withMargin, not this extension, so there is no recursion.
    return withMargin(this, margin)
  }

  /**
   * Unlike withMargin, this passes the values through without descaling JBInsets.
   */
  fun Insets.toBeMargin(): BeMargin =
    BeMarginsBuilder.margin(left, top, right, bottom)

  fun String.toBeLabel(): BeLabel =
    BeLabel(false).apply {
      text.set(this@toBeLabel)
    }

  /**
   * The branches are tried in order, so a JTree is judged only by the scroll-pane rule: an
   * invisible JTree in TREE_GRID context still gets its border converted.
   */
  private fun doNotConvertBorder(
    component: Component,
    conversionContext: BeConversionContext,
  ) = when {
    component is ActionToolbar -> true
    component is EditorComponentImpl -> true
    component is JTree -> conversionContext == BeConversionContext.SCROLL_PANE
    !component.isVisible -> conversionContext == BeConversionContext.TREE_GRID
    else -> false
  }

  fun BeControl.withBorder(
    component: JComponent,
    conversionContext: BeConversionContext,
  ): BeControl {
    if (doNotConvertBorder(component, conversionContext)) {
      return this
    }

    // A component with no border keeps the control unchanged.
    val border = component.border ?: return this

    // Titled borders become BeTitledBorder with the title, the left inside inset, and the outside
    // insets as a margin without descaling.
    if (border is IdeaTitledBorder) {
      val beBorder = BeTitledBorder(
        border.title,
        border.insideInsets.left,
        border.outsideInsets.toBeMargin()
      )
      return withBorder(this, beBorder)
    }

    // Status bar widget borders, both the plain and the icon variant, are dropped completely.
    if (border is NamedBorder &&
      (border.name == JBUI.CurrentTheme.StatusBar.Widget.borderName() ||
      border.name == JBUI.CurrentTheme.StatusBar.Widget.iconBorderName())
    ) {
      return this
    }

    // Any other border becomes just a margin of its insets, so a border with zero insets adds
    // nothing.
    return withMargin(border.getBorderInsets(component))
  }

  // Size constraints are converted only for popups and tree grids
  private fun shouldConvertSizeConstraints(conversionContext: BeConversionContext) =
    conversionContext == BeConversionContext.POPUP ||
    conversionContext == BeConversionContext.TREE_GRID

  fun BeControl.withSizeConstraints(
    component: JComponent,
    conversionContext: BeConversionContext,
  ): BeControl {
    if (!shouldConvertSizeConstraints(conversionContext)) {
      return this
    }

    var control = this

    // Each constraint applies only when it was set explicitly and both dimensions are positive, so
    // a preferred size of 300x0 is skipped; the checks run in the order preferred, maximum,
    // minimum, each wrapping the previous control.
    if (component.isPreferredSizeSet && component.preferredSize.isNotEmpty()) {
      control = withPreferredSize(
        control,
        component.preferredSize.width,
        component.preferredSize.height
      )
    }
    if (component.isMaximumSizeSet && component.maximumSize.isNotEmpty()) {
      control = withMaxSize(
        control,
        component.maximumSize.width,
        component.maximumSize.height
      )
    }
    if (component.isMinimumSizeSet) {
      if (component.minimumSize.isNotEmpty()) {
        control = withMinSize(
          control,
          component.minimumSize.width,
          component.minimumSize.height
        )
      }
    }

    return control
  }

  internal fun BeAbstractText.setTextFrom(
    text: String?,
    currentForeground: Color? = null,
    mnemonicIndex: Int = -1,
  ) {
    // processMnemonic runs before the type check, so shortcutIndex can be set even for text types
    // that neither branch below handles.
    val textWithMnemonic = processMnemonic(text, mnemonicIndex)
    when (this) {
      is BeRichText ->
        this.text.set(
          textWithMnemonic.toRichText(
            currentForeground.getCustomForeground()
          )
        )
      is BeLabel -> this.text.set(textWithMnemonic)
    }
  }

  private fun BeAbstractText.processMnemonic(text: String?, mnemonicIndex: Int): String {
    val safeText = text.orEmpty()
    // Text starting with this prefix, in any letter case, is returned as is and leaves
    // shortcutIndex untouched.
    if (safeText.startsWith(decodeString(1956744030 + 21615, -1956744030 - 27510, 110167867888633L.toInt()), ignoreCase = true)) return safeText
    val index = if (mnemonicIndex >= 0) {
      mnemonicIndex
    }
    else
      UIUtil.getDisplayMnemonicIndex(safeText)
    // Mnemonic markers are stripped only when no explicit index was given: with mnemonicIndex 2
    // the text stays unchanged and shortcutIndex becomes 2, while with -1 the index comes from the
    // text and the markers are removed.
    val textWithMnemonic = if(mnemonicIndex < 0) UIUtil.removeMnemonic(safeText) else safeText
    shortcutIndex.set(index)
    return textWithMnemonic
  }

  // Returns null for UIResource colors, otherwise the color itself.
  internal fun Color?.getCustomForeground(): Color? = this.takeIf { it !is UIResource }

  /**
   * Falls back to dataId's string when controlId is empty, and to an empty string when dataId has
   * no value.
   */
  internal fun BeControl.getControlOrDataId() =
    controlId.value.ifEmpty {
      dataId.valueOrNull?.toString() ?: ""
    }

  /**
   * A zero or negative value in either dimension counts as empty.
   */
  private fun Dimension.isNotEmpty() = width > 0 && height > 0

  /**
   * Simulate click on the component
   */
  internal fun JComponent.sendSyntheticClick(clickCount: Int, bounds: Rectangle?) {
    // Without bounds the click lands at (0,0) in the component's own coordinates.
    val clickPoint = if (bounds != null) bounds.center else Point()
    // The event time is obtained through a reflectively resolved method
    val arguments = ReflectionRegistry.invocationArguments()
    // The event time comes from a method looked up through ReflectionRegistry and invoked
    // statically with the registry's arguments.
    val method = ReflectionRegistry.resolveMethod(-3182777991870848708L, 106719225696863L)
    val time = try {
      method.invoke(null, *arguments) as Long
    }
    catch (e: InvocationTargetException) {
      // Unwraps the reflective wrapper, so the caller sees the exception thrown by the invoked
      // method itself.
      throw e.targetException
    }
    val event = ClickListener.SyntheticClickEvent(
      this,
      time,
      InputEvent.BUTTON1_DOWN_MASK,
      clickPoint.x,
      clickPoint.y,
      clickCount,
      false,
      MouseEvent.BUTTON1
    )
    // The event is a left-button click dispatched through the IDE event queue, so it reaches the
    // component's click listeners.
    IdeEventQueue.getInstance().dispatchEvent(event)
  }

  /**
   * Returns false for a null component or one without a window; otherwise any one of three checks
   * is enough: a modal owner chain, the settings-host flag equal to true, or the second client
   * property having any non-null value.
   */
  internal fun isComponentInModalWindowLikeContext(component: Component?): Boolean {
    if (component == null) {
      return false
    }
    val window = SwingUtilities.getWindowAncestor(component) ?: return false
    if (isWindowOrItsAncestorModal(window)) {
      return true
    }
    if ((window as? RootPaneContainer)?.rootPane?.getClientProperty(BackendRemoteSettingsHost.SETTINGS_HOST_WINDOW_KEY) == true) {
      return true
    }
    if ((window as? RootPaneContainer)?.rootPane?.getClientProperty(decodeString(253096170 + 8704, -253096170 - 9259, 34729358679772L.toInt())) != null) {
      return true
    }
    return false
  }

  /**
   * Walks up the owner chain and returns true at the first modal Dialog; non-modal dialogs and
   * other windows defer to their owner until a window has no owner.
   */
  internal fun isWindowOrItsAncestorModal(window: Window): Boolean {
    return when {
      window is Dialog && window.isModal -> true
      window.owner == null -> false
      else -> isWindowOrItsAncestorModal(window.owner)
    }
  }
}
