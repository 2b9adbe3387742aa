/*
 * A toolbar widget that shows an icon, a status label and a host label side by side and behaves
 * like an action button: a left click runs the wrapped action. Later presentation changes reach
 * the labels through a property-change listener registered in init. Mouse events flow into
 * processMouseEvent, which records hover and press in myRollover and myMouseDown; getPopState
 * turns those flags into a button state that drives both painting and getBackgroundColor. The
 * property names compared in the listener and the one place string checked for hovering are kept
 * encoded and resolved through decryptString in the companion.
 */
package com.jetbrains.thinclient.unattendedHost.controlCenter.ui

import com.intellij.icons.AllIcons
import com.intellij.ide.DataManager
import com.intellij.ide.HelpTooltip
import com.intellij.ide.ui.UISettings
import com.intellij.internal.statistic.collectors.fus.ui.persistence.ToolbarClicksCollector
import com.intellij.openapi.actionSystem.ActionButtonComponent
import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.openapi.actionSystem.ActionUiKind
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.ex.ActionButtonLook
import com.intellij.openapi.actionSystem.ex.ActionManagerEx
import com.intellij.openapi.wm.impl.customFrameDecorations.header.toolbar.getHeaderBackgroundColor
import com.intellij.ui.ExperimentalUI
import com.intellij.ui.JBColor
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.accessibility.ScreenReader
import com.jetbrains.thinclient.unattendedHost.controlCenter.StatusLabelUpdate
import com.jetbrains.thinclient.unattendedHost.controlCenter.UnattendedHostMenuLabelAction
import java.awt.AWTEvent
import java.awt.Color
import java.awt.Dimension
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.Insets
import java.awt.Rectangle
import java.awt.RenderingHints
import java.awt.event.MouseEvent
import java.awt.geom.RoundRectangle2D
import javax.swing.BorderFactory
import javax.swing.BoxLayout
import javax.swing.Icon
import javax.swing.JLabel
import javax.swing.JPanel
import org.jetbrains.annotations.Nls

/**
 * Takes the action to run on click, the place string passed to events and click statistics, and
 * the presentation whose values first fill the labels and later update them.
 */
class HostLabelDropdown(
    private val action: AnAction,
    private val place: String,
    private val presentation: Presentation,
) : JPanel(), ActionButtonComponent {

    /**
     * Tracks whether hostLabel is currently a child, so updateShowState never adds or removes it
     * twice; while it is false, getBackgroundColor returns null for hover and press.
     */
    private var isHostLabelShown = true

    internal val newUiBorders: Insets = JBUI.CurrentTheme.MainToolbar.Dropdown.borderInsets()

    /**
     * Child labels receive their own mouse events and so would hide hover from the panel; each
     * override passes the event on to fixHoveringOnMainToolbar, which may replay it on the panel.
     */
    private val iconLabel = object : JLabel(AllIcons.Debugger.Console) {
        override fun processMouseEvent(e: MouseEvent) {
            super.processMouseEvent(e)
            fixHoveringOnMainToolbar(e)
        }
    }
    private val hostLabel = object : JLabel() {
        override fun processMouseEvent(e: MouseEvent) {
            super.processMouseEvent(e)
            fixHoveringOnMainToolbar(e)
        }
    }
    private val statusLabel = object : StatusLabel() {
        override fun processMouseEvent(e: MouseEvent) {
            super.processMouseEvent(e)
            this@HostLabelDropdown.fixHoveringOnMainToolbar(e)
        }
    }

    init {
        layout = BoxLayout(this, BoxLayout.X_AXIS)
        isOpaque = false
        border = BorderFactory.createEmptyBorder()
        // New UI replaces the empty border with a 3-pixel top inset.
        if (ExperimentalUI.isNewUI()) {
            border = JBUI.Borders.emptyTop(3)
        }
        background = JBColor.PanelBackground
        // make it focusable if screen reader is active
        isFocusable = ScreenReader.isActive()
        // Enabling mouse events makes processMouseEvent run even when no mouse listener is
        // registered.
        enableEvents(AWTEvent.MOUSE_EVENT_MASK)

        // A null text or a missing status leaves the matching label as it is.
        presentation.text?.let { text ->
            this.text = text
        }
        iconLabel.icon = presentation.icon
        presentation.getClientProperty(UnattendedHostMenuLabelAction.STATUS_KEY)?.let { (kind, status) ->
            statusLabel.updateStatus(kind, status)
        }
        // Each branch matches a property name resolved through decryptString; values of the wrong
        // type are dropped by the as? casts, except in the tooltip branch, which passes null on
        // and so clears the tooltip.
        presentation.addPropertyChangeListener { e ->
            when (e.propertyName) {
                decryptString(-1586995560 - -(-26028).toChar().code, 1586995560 - (-31237).toChar().code, 24847972761651L.toInt()) -> {
                    (e.newValue as? String)?.let { text ->
                        this.text = text
                    }
                }
                decryptString(-1586995560 - -(-26027).toChar().code, 1586995560 - 20861, 24847972761651L.toInt()) ->
                    tooltipText = e.newValue as? String
                decryptString(-1586995560 - -(-26026).toChar().code, -1586995560 - -21560, 24847972761651L.toInt()) -> {
                    (e.newValue as? Icon)?.let { icon ->
                        iconLabel.icon = icon
                    }
                }
                // Status updates arrive under the key's string form and are destructured into kind
                // and status.
                UnattendedHostMenuLabelAction.STATUS_KEY.toString() -> {
                    (e.newValue as? StatusLabelUpdate)?.let { (kind, status) ->
                        statusLabel.updateStatus(kind, status)
                    }
                }
            }
        }
        // Runs while myRollover and myMouseDown are still false, so the state is NORMAL unless the
        // panel already has focus, and the named theme color is chosen.
        background = getBackgroundColor()

        // Adding order sets the left-to-right order; hostLabel goes last so updateShowState can
        // append it again at the same position.
        add(iconLabel)
        add(statusLabel)
        add(hostLabel)
    }

    /**
     * A child label's event is replayed on the panel only when place equals one resolved string;
     * for any other place the children keep their events.
     */
    private fun fixHoveringOnMainToolbar(e: MouseEvent) {
        if (place == decryptString(-1850708400 - -3057, -1850708400 - 17753, 27566950810260L.toInt())) {
            processMouseEvent(e)
        }
    }

    /**
     * Calling with false twice removes hostLabel once; the second call sees isHostLabelShown
     * already false and does nothing.
     */
    fun updateShowState(shouldShow: Boolean) {
        if (!shouldShow) {
            if (isHostLabelShown) {
                remove(hostLabel)
            }
        }
        else {
            if (!isHostLabelShown) {
                add(hostLabel)
            }
        }
        isHostLabelShown = shouldShow
    }

    override fun paintComponent(g: Graphics) {
        if (ExperimentalUI.isNewUI()) {
            paintBackgroundNewUi(g)
        }
        else {
            look.paintBackground(g, this)
        }
    }

    /**
     * Paints nothing in NORMAL state, and nothing when getBackgroundColor gives null (hovered or
     * pressed while the host label is hidden); otherwise fills the whole bounds with a rounded
     * rectangle using the theme's hover arc.
     */
    private fun paintBackgroundNewUi(g: Graphics) {
        if (getPopState() == ActionButtonComponent.NORMAL) return
        val rect = Rectangle(getSize())
        val bg = getBackgroundColor() ?: return
        // Works on a copy so rendering hints and color do not leak into the caller's Graphics;
        // finally disposes it even if fill throws.
        val g = g.create() as Graphics2D
        try {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
            g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE)

            val arc = JBUI.CurrentTheme.MainToolbar.Button.hoverArc().float
            g.color = bg
            g.fill(RoundRectangle2D.Float(rect.x.toFloat(), rect.y.toFloat(), rect.width.toFloat(), rect.height.toFloat(), arc, arc))
        } finally {
            g.dispose()
        }
    }

    override fun updateUI() {
        if (ExperimentalUI.isNewUI()) {
            super.updateUI()
        }
        else {
            // look is still null while the superclass constructor runs
            look?.updateUI()
        }
    }

    /**
     * With IDE help tooltips off, falls back to the plain Swing tooltip. Otherwise the previous
     * HelpTooltip is removed first and a new one is installed only for a non-empty description, so
     * null or an empty description leaves none.
     */
    private fun updateToolTipText(@Nls description: String?) {
        if (!UISettings.isIdeHelpTooltipEnabled()) {
            toolTipText = description
            return
        }
        HelpTooltip.dispose(this)
        if (!description.isNullOrEmpty()) {
            HelpTooltip().setDescription(description).installOn(this)
        }
    }

    /**
     * Returns true, meaning skip, for any event with the meta modifier or from a button other than
     * the left one.
     */
    private fun checkSkipPressForEvent(e: MouseEvent): Boolean {
        if (e.isMetaDown) {
            return true
        }
        return if (e.button != MouseEvent.BUTTON1) true else false // react on the left button only
    }

    /**
     * Builds a toolbar action event from this component's data context, then stops when disabled.
     * The action runs inside the action manager's callbacks; only a performed action records a
     * click statistic and asks the enclosing toolbar, if there is one, to refresh its actions
     * asynchronously.
     */
    private fun performAction(e: MouseEvent) {
        val dataContext = DataManager.getInstance().getDataContext(this)
        val event = AnActionEvent.createEvent(
            dataContext,
            presentation,
            place,
            ActionUiKind.TOOLBAR,
            e
        )

        if (!isEnabled) {
            return
        }

        val result = (event.actionManager as ActionManagerEx).performWithActionCallbacks(action, event) {
            actionPerformed(event)
        }

        if (!result.isPerformed) {
            return
        }

        if (event.inputEvent is MouseEvent) {
            ToolbarClicksCollector.record(action, place, e, event.dataContext)
        }

        val toolbar = ActionToolbar.findToolbarBy(this)
        if (toolbar != null) {
            toolbar.updateActionsAsync()
        }
    }

    /**
     * Hides any visible help tooltip before the action runs.
     */
    private fun actionPerformed(event: AnActionEvent) {
        HelpTooltip.hide(this)
        action.actionPerformed(event)
    }

    /**
     * Listeners run first in super, and a consumed event stops here. A release triggers the action
     * only while myRollover is true, so pressing and then dragging off the panel before releasing
     * cancels the click.
     */
    override fun processMouseEvent(e: MouseEvent) {
        super.processMouseEvent(e)
        if (e.isConsumed) return

        val skipPress = checkSkipPressForEvent(e)
        when (e.id) {
            MouseEvent.MOUSE_PRESSED -> {
                if (skipPress) return
                if (!isEnabled) return
                myMouseDown = true
                repaint()
            }

            MouseEvent.MOUSE_RELEASED -> {
                if (skipPress) return
                if (!isEnabled) return
                myMouseDown = false
                if (myRollover) {
                    performAction(e)
                }
                repaint()
            }

            MouseEvent.MOUSE_ENTERED -> {
                myRollover = true
                repaint()
            }

            MouseEvent.MOUSE_EXITED -> {
                myRollover = false
                repaint()
            }
        }
    }

    /**
     * Width follows the layout of the three labels; height is pinned to the toolbar's minimum
     * button height whatever the labels need.
     */
    override fun getPreferredSize(): Dimension {
        return Dimension(super.getPreferredSize().width,
                         ActionToolbar.DEFAULT_MINIMUM_BUTTON_SIZE.height)
    }

    /**
     * Precedence example: hovered and pressed while enabled gives PUSHED; hovered but not pressed
     * gives POPPED; a disabled, hovered panel that has focus falls through to SELECTED; with none
     * of these, NORMAL.
     */
    override fun getPopState(): Int {
        return if (myRollover && myMouseDown && isEnabled) {
            ActionButtonComponent.PUSHED
        }
        else if (myRollover && isEnabled) {
            ActionButtonComponent.POPPED
        }
        else if (isFocusOwner) {
            ActionButtonComponent.SELECTED
        }
        else {
            ActionButtonComponent.NORMAL
        }
    }

    /**
     * Hovered or pressed states use the header background for that state, or null when the host
     * label is hidden; every other state uses a named theme color with the foreground color as
     * fallback.
     */
    private fun getBackgroundColor(): Color? {
        return when (getPopState()) {
            ActionButtonComponent.PUSHED, ActionButtonComponent.POPPED -> {
                if (!isHostLabelShown) null else getHeaderBackgroundColor(this, getPopState())
            }
            else -> JBColor.namedColor(decryptString(1135721550 - 10975, -1135721550 - 5945, 91876804684215L.toInt()),
                                       JBColor.foreground())
        }
    }

    /**
     * The text lives only in hostLabel; this property has no storage of its own.
     */
    private var text: String
        get() = hostLabel.text
        set(value) {
            hostLabel.text = value
        }

    /**
     * Reads come from hostLabel's Swing tooltip, while writes go through updateToolTipText.
     */
    private var tooltipText: String?
        get() = hostLabel.toolTipText
        set(value) {
            updateToolTipText(value)
        }

    /**
     * System button look used for old-UI painting and UI updates.
     */
    private val look = ActionButtonLook.SYSTEM_LOOK

    /**
     * Pointer-inside and button-held flags, written by processMouseEvent and combined by
     * getPopState.
     */
    private var myRollover = false
    private var myMouseDown = false

    // Strings are kept encoded and decoded lazily on first use.
    private companion object {
        /**
         * Seven mask values, cycled by char position in unpackSegments.
         */
        private val SEGMENT_MASK = intArrayOf(15, 48, 124, 25, 67, 109, 59)

        /**
         * Has 256 entries, so the low byte 0..255 of any char indexes it; decryptString takes its
         * starting shift from here.
         */
        private val SUBSTITUTION = intArrayOf(
            228, 23, 106, 82, 250, 162, 59, 133, 137, 40,
            222, 19, 31, 238, 183, 255, 62, 84, 0, 169,
            2, 215, 229, 94, 204, 54, 88, 225, 108, 154,
            164, 70, 7, 219, 43, 170, 96, 101, 245, 199,
            173, 89, 120, 76, 143, 79, 1, 206, 214, 174,
            178, 12, 176, 114, 221, 226, 177, 242, 130, 149,
            25, 134, 156, 46, 86, 163, 232, 63, 91, 230,
            78, 181, 71, 102, 38, 99, 105, 80, 144, 180,
            188, 191, 239, 142, 223, 15, 9, 44, 75, 111,
            73, 246, 72, 153, 13, 33, 208, 112, 14, 34,
            47, 16, 166, 49, 126, 22, 148, 207, 138, 77,
            140, 61, 184, 201, 51, 52, 37, 129, 125, 160,
            123, 132, 119, 50, 81, 237, 158, 212, 151, 60,
            205, 152, 100, 30, 11, 107, 10, 3, 113, 85,
            249, 147, 171, 6, 145, 218, 220, 4, 254, 26,
            136, 5, 248, 198, 67, 109, 155, 41, 53, 146,
            216, 35, 172, 36, 189, 58, 175, 139, 187, 141,
            224, 241, 104, 131, 150, 93, 185, 122, 64, 65,
            97, 161, 45, 27, 116, 17, 18, 159, 32, 200,
            209, 231, 182, 211, 66, 202, 118, 251, 57, 235,
            21, 74, 24, 236, 203, 196, 253, 110, 127, 55,
            213, 87, 103, 92, 165, 193, 20, 95, 186, 210,
            128, 244, 234, 179, 28, 90, 233, 56, 197, 243,
            48, 167, 83, 195, 192, 157, 29, 240, 252, 247,
            217, 124, 117, 194, 39, 42, 8, 69, 135, 115,
            168, 98, 121, 227, 190, 68
        )

        private val ENCODED_STRINGS: Array<String>
        /**
         * Cache of resolved strings, filled on demand by decryptString.
         */
        private val DECODED_STRINGS = arrayOfNulls<String>(15)

        /**
         * Segments are appended in call order, so a string's index is its position across both
         * calls taken together.
         */
        init {
            val strings = ArrayList<String>(15)
            unpackSegments("", 6, 108, strings)
            unpackSegments("", 11, 37, strings)
            ENCODED_STRINGS = strings.toTypedArray()
        }

        // Each segment after the first is preceded by a char holding its length.
        private fun unpackSegments(packed: String, firstLength: Int, mask: Int, out: MutableList<String>) {
            // index starts at -1 so the first increment lands on 0; after each segment it points
            // at the length char, which the next increment steps over.
            var length = firstLength
            var index = -1
            while (true) {
                index++
                val chars = packed.substring(index, index + length).toCharArray()
                for (j in chars.indices) {
                    // Each char is xored with mask xor SEGMENT_MASK[j % 7]; for example, with a
                    // mask of 6 the first char (j = 0) is xored with 6 xor 15 = 9.
                    chars[j] = (chars[j].code xor (mask xor SEGMENT_MASK[j % 7])).toChar()
                }
                out.add(String(chars).intern())
                index += length
                if (index >= packed.length) return
                length = packed[index].code
            }
        }

        /**
         * The index is selector xor seed xor a fixed constant, cut to 16 bits; it must fall in
         * 0..14 or the array access throws. Results are cached, so each string is decoded only
         * once.
         */
        private fun decryptString(selector: Int, key: Int, seed: Int): String {
            val index = (selector xor seed xor 0xfffff8d3.toInt()) and 0xffff
            if (DECODED_STRINGS[index] == null) {
                val chars = ENCODED_STRINGS[index].toCharArray()
                val shift = SUBSTITUTION[chars[0].code and 0xff]
                val mixed = key xor seed
                // Two running keys, one for even and one for odd positions, start from the low
                // byte and the second byte of key xor seed, each reduced by the shift and wrapped
                // into 0..255: a byte of 10 with a shift of 30 gives -20 + 256 = 236.
                var even = (mixed and 0xff) - shift
                if (even < 0) {
                    even += 256
                }
                var odd = ((mixed and 0xffff) ushr 8) - shift
                if (odd < 0) {
                    odd += 256
                }
                for (j in chars.indices) {
                    if (j % 2 == 0) {
                        chars[j] = (chars[j].code xor even).toChar()
                        // After each char the key is rotated right by 3 bits within a byte and
                        // mixed with the decoded char, so each char depends on the earlier ones of
                        // the same parity; rotating 1 this way gives 32.
                        even = (((even ushr 3) or (even shl 5)) xor chars[j].code) and 0xff
                    }
                    else {
                        chars[j] = (chars[j].code xor odd).toChar()
                        odd = (((odd ushr 3) or (odd shl 5)) xor chars[j].code) and 0xff
                    }
                }
                DECODED_STRINGS[index] = String(chars).intern()
            }
            return DECODED_STRINGS[index]!!
        }
    }
}
