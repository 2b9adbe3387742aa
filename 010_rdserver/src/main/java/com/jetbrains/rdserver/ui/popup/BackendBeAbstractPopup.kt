/*
 * Keeps the settings of a popup on the backend and hands its display to a frontend model over a
 * client session. A reflection handler switches most overrides back to the base AbstractPopup
 * behavior. Otherwise each show variant turns its positioning request into a
 * BePopupPositionContext; the first context set wins. The internal show then builds the model,
 * publishes it in the session's active popups, and wires its removal to cancel the popup and run
 * the final runnable. dispose marks the model closed and removes the entry again, and the
 * companion supplies popup ids and a cached string table.
 */
package com.jetbrains.rdserver.ui.popup

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.ui.popup.JBPopupListener
import com.intellij.openapi.ui.popup.LightweightWindowEvent
import com.intellij.openapi.ui.popup.PopupShowOptionsBuilder
import com.intellij.openapi.ui.popup.StackingPopupDispatcher
import com.intellij.openapi.wm.WindowManager
import com.intellij.ui.CaptionPanel
import com.intellij.ui.ComponentUtil
import com.intellij.ui.TitlePanel
import com.intellij.ui.awt.RelativePoint
import com.intellij.ui.popup.AbstractPopup
import com.intellij.ui.popup.PopupFactoryImpl
import com.intellij.util.ui.UIUtil
import com.jetbrains.ide.model.uiautomation.BeControlSize
import com.jetbrains.ide.model.uiautomation.BeControlSizeCustom
import com.jetbrains.ide.model.uiautomation.DialogResult
import com.jetbrains.ide.model.uiautomation.UIElementId
import com.jetbrains.rd.ide.model.BeAbstractPopup
import com.jetbrains.rd.ide.model.BeComponentAnchor
import com.jetbrains.rd.ide.model.BeEditorAnchor
import com.jetbrains.rd.ide.model.BePopupPositionActiveWindowContext
import com.jetbrains.rd.ide.model.BePopupPositionComponentContext
import com.jetbrains.rd.ide.model.BePopupPositionContext
import com.jetbrains.rd.ide.model.BePopupPositionDataContextContext
import com.jetbrains.rd.ide.model.BePopupPositionEditorAnchorContext
import com.jetbrains.rd.ide.model.BePopupPositionEditorContext
import com.jetbrains.rd.ide.model.BePopupPositionFocusContext
import com.jetbrains.rd.ide.model.BePopupPositionScreenPointContext
import com.jetbrains.rd.ide.model.BePopupRelativePoint
import com.jetbrains.rd.platform.rdProjectId
import com.jetbrains.rd.protocol.PermittedModalityProtocolEntities
import com.jetbrains.rd.ui.bedsl.dsl.text
import com.jetbrains.rd.ui.bedsl.dsl.util.BeControlSizes
import com.jetbrains.rd.ui.bindable.ConverterStorage
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.fire
import com.jetbrains.rdserver.editors.BackendEditorHost
import com.jetbrains.rdserver.lux.util.isUnderDirectTransfer
import com.jetbrains.rdserver.ui.BeBackendContextProvider
import com.jetbrains.rdserver.ui.feelLuckUi.BackendFeelLuckyUiHelper
import com.jetbrains.rdserver.ui.feelLuckUi.BeControlsFeelLuckyUiMarker
import com.jetbrains.rdserver.ui.popup.settings.BeLuxPopupContentProvider
import com.jetbrains.rdserver.ui.popup.settings.BePopupContentProvider
import com.jetbrains.rdserver.ui.popup.settings.BePopupSettings

import java.awt.Component
import java.awt.Dimension
import java.awt.Point
import java.awt.Window
import java.awt.event.InputEvent
import java.util.concurrent.atomic.AtomicInteger

import javax.swing.JComponent
import javax.swing.JWindow
import javax.swing.SwingUtilities

/**
 * The role of [AbstractPopup] here is merely to carry the popup settings,
 * leaving the actual behavior of the popup on the frontend.
 */
class BackendBeAbstractPopup(
    val settings: BePopupSettings,
    var popupContentProvider: BePopupContentProvider,
    private val reflectionHandler: BackendBePopupReflectionHandler? = null
) : AbstractPopup() {
    /**
     * Unique per instance because it comes from the shared atomic counter. It is the key in
     * activePopups and the fallback window id when the model has no dataId.
     */
    private val popupId = idCounter.incrementAndGet()
    /**
     * Set to true at the end of show and cleared in dispose.
     */
    private var isShown = false
    /**
     * Only meaningful together with popupModel.isBound; see isVisible().
     */
    private var isVisible = false
    /**
     * Guards dispose so a second call returns before touching the model or activePopups again.
     */
    private var isDisposed: Boolean = false
    /**
     * Null before the first show and again after the frontend removes the popup, so every use
     * outside show goes through a safe call.
     */
    private var popupModel: BeAbstractPopup? = null

    init {
        // Lets the content provider adjust the settings before any setter or show reads them.
        popupContentProvider.modifySettings(settings)
    }

    /**
     * The mere presence of a handler selects reflection mode; no other state affects this choice.
     */
    private fun isOriginalWithReflection(): Boolean = reflectionHandler != null

    fun setShowHints(show: Boolean) {
        // Show hints are not supported.
    }

    /**
     * The listener is kept in both places because show notifies beforeShown from the settings
     * list, not from the base class.
     */
    override fun addListener(listener: JBPopupListener) {
        super.addListener(listener)
        settings.popupListeners.add(listener)
    }

    override fun setAdText(s: String, alignment: Int) {
        if (isOriginalWithReflection()) {
            super.setAdText(s, alignment)
            return
        }
        settings.adText = s
    }

    /**
     * Returns a TitlePanel only when the settings carry non-empty title text; otherwise it returns
     * the plain CaptionPanel.
     */
    override fun getTitle(): CaptionPanel {
        if (isOriginalWithReflection()) {
            return super.getTitle()
        }
        val title = CaptionPanel()
        val text = settings.title?.text
        if (!text.isNullOrEmpty()) {
            TitlePanel(settings.titleIcon.regular, settings.titleIcon.inactive).let {
                it.text = text
                return it
            }
        }
        return title
    }

    override fun setCaption(title: String) {
        if (isOriginalWithReflection()) {
            super.setCaption(title)
        }
        // The settings are updated in both modes, so the frontend title follows setCaption even
        // when reflection is on.
        settings.setTitle(title)
    }

    override fun isModalContext(): Boolean {
        // Without reflection, modality comes only from the settings flag.
        if (!isOriginalWithReflection()) return settings.isModal
        return super.isModalContext()
    }

    override fun setFinalRunnable(finalRunnable: Runnable?) {
        if (isOriginalWithReflection()) {
            super.setFinalRunnable(finalRunnable)
            return
        }
        popupContentProvider.finalRunnable = finalRunnable
    }

    override fun setRequestFocus(requestFocus: Boolean) {
        if (isOriginalWithReflection()) {
            super.setRequestFocus(requestFocus)
        }
        // As with the other setters here, the value reaches the settings in both modes.
        settings.requestFocus = requestFocus
    }

    override fun setMinimumSize(size: Dimension?) {
        if (isOriginalWithReflection()) {
            super.setMinimumSize(size)
        }
        settings.minimumSize = size
    }

    private fun Dimension.toBeControlSize(): BeControlSize {
        return BeControlSizeCustom(width, height)
    }

    override fun setSpeedSearchAlwaysShown() {
        if (isOriginalWithReflection()) {
            super.setSpeedSearchAlwaysShown()
        }
        settings.isSpeedSearchAlwaysShown = true
    }

    override fun setSpeedSearchEmptyText(text: String?) {
        if (isOriginalWithReflection()) {
            super.setSpeedSearchEmptyText(text)
        }
        settings.speedSearchEmptyText = text
    }

    override fun canShow(): Boolean {
        if (isOriginalWithReflection()) {
            return super.canShow()
        }
        // No checks on whether the popup can be shown here.
        return true
    }

    override fun isVisible(): Boolean {
        if (isOriginalWithReflection()) {
            return super.isVisible()
        }

        // Reports false until show has built a model and again after removal has cleared it.
        val popup = popupModel ?: return false
        return isVisible && popup.isBound
    }

    override fun isPersistent(): Boolean {
        if (isOriginalWithReflection()) {
            return super.isPersistent()
        }
        // Persistent only when neither cancel trigger is set. For example,
        // cancelOnClickOutside=false and cancelOnOtherWindowOpen=false gives true, and either flag
        // being true gives false.
        return !settings.cancelOnClickOutside && !settings.cancelOnOtherWindowOpen
    }

    override fun getContent(): JComponent {
        if (isOriginalWithReflection()) {
            return super.getContent()
        }
        return popupContentProvider.initialContent
    }

    override fun getSize(): Dimension {
        // Tries the explicit settings size first, then the base size, then the provider's
        // preferred size, stopping at the first non-null value.
        return settings.size ?: super.getSize() ?: popupContentProvider.initialContent.preferredSize
    }

    override fun showInCenterOf(aComponent: Component) {
        if (isOriginalWithReflection()) {
            super.showInCenterOf(aComponent)
            return
        }

        // If the component has no id registered for this session, the base implementation places
        // the popup locally instead.
        val componentId = ConverterStorage.getComponentId(aComponent, settings.session)
            ?: return super.showInCenterOf(aComponent)
        // Puts the popup's top-left corner at the center of the component.
        val position =
            BePopupPositionComponentContext(BePopupRelativePoint(UIElementId(componentId.toString()), BeComponentAnchor.CENTER, BeComponentAnchor.TOP_LEFT))
        trySetContext(position)
        show(aComponent)
    }

    override fun showUnderneathOf(aComponent: Component, useAlignment: Boolean) {
        if (isOriginalWithReflection()) {
            super.showUnderneathOf(aComponent)
            return
        }

        val componentId = ConverterStorage.getComponentId(aComponent, settings.session)
            ?: return super.showUnderneathOf(aComponent, useAlignment)
        // Puts the popup's top-left corner at the component's bottom-left, so the popup opens
        // directly below it.
        val position =
            BePopupPositionComponentContext(BePopupRelativePoint(UIElementId(componentId.toString()), BeComponentAnchor.BOTTOM_LEFT, BeComponentAnchor.TOP_LEFT))
        trySetContext(position)
        show(aComponent)
    }

    override fun show(point: RelativePoint) {
        if (isOriginalWithReflection()) {
            super.show(point)
            return
        }

        // Uses the explicitly set preferred size when there is one, otherwise the current size;
        // getPointContext needs this size to place the popup.
        val size = content.let { content ->
            if (content.isPreferredSizeSet) {
                content.preferredSize
            } else {
                content.size
            }
        }
        // When no point context can be built, the context stays as it is and the popup is shown
        // with only its owner component.
        BeBackendContextProvider.getPointContext(settings.session, point, size)?.let { pointContext ->
            trySetContext(pointContext)
        }
        show(point.component)
    }

    override fun showInBestPositionFor(dataContext: DataContext) {
        if (isOriginalWithReflection()) {
            super.showInBestPositionFor(dataContext)
            return
        }

        val component = dataContext.getData(PlatformCoreDataKeys.CONTEXT_COMPONENT)
        // For a component under direct transfer, a location is computed locally and passed on to
        // show(RelativePoint). The content itself is excluded from this check.
        if (component != null && component != content && component.isUnderDirectTransfer) {
            val point = JBPopupFactory.getInstance().guessBestPopupLocation(dataContext)
            show(point)
            return
        }
        trySetContext(BePopupPositionDataContextContext())
        show(component)
    }

    override fun getBestPositionFor(dataContext: DataContext): Point {
        // Outside reflection mode the frontend decides the position, so a zero point is returned.
        if (!isOriginalWithReflection()) return Point()
        return super.getBestPositionFor(dataContext)
    }

    override fun showInBestPositionFor(editor: Editor) {
        if (isOriginalWithReflection()) {
            super.showInBestPositionFor(editor)
            return
        }

        // An editor with no text control for this session gets no popup at all; the method just
        // returns.
        val textControlId = BackendEditorHost.textControlIdForSession(editor, settings.session) ?: return
        val bestPositionEditorAnchor =
            editor.getUserData(PopupFactoryImpl.ANCHOR_POPUP_POSITION) ?: run {
                trySetContext(BePopupPositionEditorContext(textControlId))
                show(editor.contentComponent)
                return
            }
        // BeEditorAnchor carries a logical line, column and leansForward, so the stored visual
        // position is converted first.
        val logical = editor.visualToLogicalPosition(bestPositionEditorAnchor)
        val anchor = BeEditorAnchor(logical.line, logical.column, logical.leansForward)
        trySetContext(BePopupPositionEditorAnchorContext(anchor, textControlId))
        show(editor.contentComponent)
    }

    override fun showInScreenCoordinates(owner: Component, point: Point) {
        if (isOriginalWithReflection()) {
            super.showInScreenCoordinates(owner, point)
            return
        }

        trySetContext(BePopupPositionScreenPointContext(point.x, point.y))
        show(owner)
    }

    override fun showInFocusCenter() {
        if (isOriginalWithReflection()) {
            super.showInFocusCenter()
            return
        }

        trySetContext(BePopupPositionFocusContext())
        // Shows against the project's focused component, while the frontend positions the popup by
        // focus.
        val component = WindowManager.getInstance().getFocusedComponent(project)
        show(component)
    }

    override fun showCenteredInCurrentWindow(project: Project) {
        if (isOriginalWithReflection()) {
            super.showCenteredInCurrentWindow(project)
            return
        }

        trySetContext(BePopupPositionActiveWindowContext(project.rdProjectId))
        show(getCurrentWindow(project))
    }

    override fun showImpl(showOptions: PopupShowOptionsBuilder) {
        if (isOriginalWithReflection()) {
            super.showImpl(showOptions)
            return
        }

        val options = showOptions.build()
        val componentId = ConverterStorage.getComponentId(options.owner, settings.session)
        val ownerAnchor = options.ownerAnchor
        // Relative placement needs both a registered owner id and an owner anchor; if either is
        // missing, the options' screen coordinates are used.
        if (componentId != null && ownerAnchor != null) {
            trySetContext(
                BePopupPositionComponentContext(
                    BePopupRelativePoint(
                        UIElementId(componentId.toString()),
                        ownerAnchor.toBeComponentAnchor(),
                        options.popupAnchor.toBeComponentAnchor()
                    )
                )
            )
        } else {
            trySetContext(BePopupPositionScreenPointContext(options.screenX, options.screenY))
        }
        show(options.owner)
    }

    /**
     * The first context wins. This keeps a context set in the settings beforehand, or by an
     * earlier call, from being overwritten by a later show variant.
     */
    private fun trySetContext(popupContext: BePopupPositionContext) {
        if (settings.context != null) return
        settings.context = popupContext
    }

    /**
     * Before show there is no model, so the size is only stored; after show, a resize is sent to
     * the frontend only for a Lux content provider.
     */
    override fun setSize(size: Dimension) {
        if (isOriginalWithReflection()) {
            super.setSize(size)
        }

        settings.size = size
        if (popupContentProvider is BeLuxPopupContentProvider) {
            popupModel?.resize?.fire(settings.size?.toBeControlSize() ?: BeControlSizes.getDefaultSize())
        }
    }

    /**
     * Pack just asks the frontend to go back to the default size; the width and height flags are
     * not sent.
     */
    override fun pack(width: Boolean, height: Boolean) {
        if (isOriginalWithReflection()) {
            super.pack(width, height)
        }

        popupModel?.resize?.fire(BeControlSizes.getDefaultSize())
    }

    /**
     * The CANCEL result is set on the model before the base cancel runs. The stacking dispatcher
     * is only told when an application instance exists.
     */
    override fun cancel(e: InputEvent?) {
        popupModel?.result?.set(DialogResult.CANCEL)
        if (ApplicationManager.getApplication() != null) {
            StackingPopupDispatcher.getInstance().onPopupHidden(this)
        }
        super.cancel(e)
    }

    /**
     * Forwards to the nullable internal variant, which also accepts a null owner from callers such
     * as showInBestPositionFor.
     */
    override fun show(owner: Component) {
        show(owner as Component?)
    }

    internal fun show(owner: Component?) {
        // Converting the Long keeps its low 32 bits, which serve as the key for the string-table
        // lookups in this method.
        val stringKey = 101559409288858L.toInt()
        // Listeners hear beforeShown before the model exists, so they can still change the
        // settings it is built from.
        settings.popupListeners.forEach { it?.beforeShown(LightweightWindowEvent(this)) }

        // A nested child of Eternal ends only through terminate in the removal handler below, so
        // every subscription made with it lives until then.
        val lifetimeDefinition = Lifetime.Eternal.createNested()
        val session = settings.session
        // The owner is set before the model is created.
        settings.owner = owner
        popupModel = settings.getBeModel(lifetimeDefinition, this, popupContentProvider)
        // Marks the content with a client property set to true; the property key is taken from the
        // string table.
        content.putClientProperty(decodeString(-612621180 - -9545, 612621180 + 6353, stringKey), true)

        // Captured once, so the same modality drives both protocol pumping and the removal
        // callback.
        val modality = ModalityState.current()

        // Registration with the frontend happens only for non-local sessions. A local session just
        // gets the model, the load and resize signals and the Swing marks.
        if (!session.isLocal) {
            val uiAutomationModel = BackendPopupModelHost.getInstance(session).uiModel
            // For a focusable popup on the controller, the owner's window is stored against the
            // model so it can later be found by data id. A CLOSE result then disposes that window.
            if (settings.focusable && session.isController) {
                ConverterStorage.getInstance(session)
                    .storeComponent(BackendPopupWindow(ComponentUtil.getWindow(owner)), popupModel!!, lifetimeDefinition)

                popupModel!!.result.advise(lifetimeDefinition) {
                    if (it == DialogResult.CLOSE) {
                        // Prefers the model's dataId and falls back to popupId when none has
                        // arrived.
                        val id = popupModel!!.dataId.valueOrNull?.toInt() ?: popupId
                        getPopupWindow(id, session)?.dispose()
                    }
                }
            }

            Logger.getInstance(BackendBeAbstractPopup::class.java).trace(
                decodeString(-612621180 - -9540, -612621180 - 6611, stringKey) + popupId +
                    decodeString(-612621180 - -9541, 612621180 - 7959, stringKey) + session.clientId
            )
            PermittedModalityProtocolEntities.getInstance().setModalityForPumping(lifetimeDefinition, popupModel!!, modality)
            // Publishing the model under popupId in activePopups is what makes the frontend aware
            // of the popup.
            uiAutomationModel.activePopups[popupId] = popupModel!!

            // Runs when this popupId leaves activePopups, whether the frontend removed it or
            // dispose did.
            uiAutomationModel.activePopups.adviseRemoveItem(lifetimeDefinition, popupId, modality) {
                val removeKey = 125642515672857L.toInt()
                Logger.getInstance(BackendBeAbstractPopup::class.java).trace(
                    decodeString(-1837339260 - 27910, -1837339260 - 18691, removeKey) + popupId +
                        decodeString(-1837339260 - 27915, -1837339260 - -800, removeKey) + session.clientId
                )
                // Takes the ok state from the settings before the model is dropped and the popup
                // is cancelled.
                setOk(settings.ok)
                // Clearing the model first turns the result update inside cancel into a no-op and
                // makes isVisible report false.
                popupModel = null
                BackendFeelLuckyUiHelper.getInstance(session).tryExecuteWithUiInteractionMarker(BeControlsFeelLuckyUiMarker()) {
                    val hideKey = 137556834285167L.toInt()
                    Logger.getInstance(BackendBeAbstractPopup::class.java).trace(
                        decodeString(-1916636610 - 55600, 1916636610 + 34240, hideKey) + session.clientId
                    )
                    // Terminating the lifetime ends the result subscription and the stored window
                    // registration before cancel and the final runnable run.
                    lifetimeDefinition.terminate()
                    cancel()
                    popupContentProvider.finalRunnable?.run()
                }
            }
        }

        // beforeShow runs only for the controller session, even when the popup was registered for
        // the frontend above.
        if (session.isController) {
            beforeShow()
        }

        if (isOriginalWithReflection() && reflectionHandler != null) {
            // In reflection mode the handler is told about the model after registration, but
            // before the loaded and resize signals are sent.
            reflectionHandler.reflectedPopupWasShown(this, popupModel!!)
        }

        // loaded is fired first and then a default-size resize, so the frontend gets a starting
        // size for the popup.
        popupModel!!.loaded.fire()
        popupModel!!.resize.fire(BeControlSizes.getDefaultSize())

        // The content is marked as showing and given the owner as foster parent, so Swing code
        // treats it as displayed under that owner.
        UIUtil.markAsShowing(content, true)
        UIUtil.setFosterParent(content, owner)

        // If the popup component sits in a JWindow, this popup is stored in a client property on
        // the window's root pane.
        val w = SwingUtilities.getWindowAncestor(component)
        if (w is JWindow) {
            w.rootPane?.putClientProperty(decodeString(-612621180 - -9538, -612621180 - 7147, stringKey), this)
        }

        isShown = true
        isVisible = true
    }

    /**
     * Mirrors addListener, so the settings list used by show stays in step with the base class
     * list.
     */
    override fun removeListener(listener: JBPopupListener) {
        super.removeListener(listener)
        settings.popupListeners.remove(listener)
    }

    override fun isFocused(): Boolean {
        if (isOriginalWithReflection()) {
            return super.isFocused()
        }

        // Outside reflection mode the backend never reports this popup as focused.
        return false
    }

    override fun dispose() {
        if (isDisposed) return
        // Setting CLOSE first triggers the window disposal subscribed in show, while the model
        // still exists.
        popupModel?.result?.set(DialogResult.CLOSE)
        cancel(null)
        // The flag is set before activePopups is touched, so a nested dispose call made while the
        // entry is being removed returns at the guard.
        isDisposed = true
        UIUtil.markAsShowing(content, false)
        isShown = false
        isVisible = false

        val session = settings.session
        if (session.isRemote) {
            // Removing the entry is what the handler registered in show listens for. The entry is
            // only present for non-local sessions.
            BackendPopupModelHost.getInstance(session).uiModel.activePopups.remove(popupId)
        }
        super.dispose()
    }

    override fun isDisposed(): Boolean {
        if (isOriginalWithReflection()) {
            return super.isDisposed()
        }
        return isDisposed
    }

    override fun moveToFitScreen() {
        // Outside reflection mode the frontend keeps the popup on screen, so this method does
        // nothing there.
        if (!isOriginalWithReflection()) return
        super.moveToFitScreen()
    }

    override fun isNativePopup(): Boolean {
        if (isOriginalWithReflection()) {
            return super.isNativePopup()
        }
        return false
    }

    companion object {
        /**
         * incrementAndGet makes the first popup id 1.
         */
        private val idCounter = AtomicInteger()
        /**
         * Holds the 38 unpacked segments that decodeString reads by slot.
         */
        private val encodedStrings: Array<String?>
        /**
         * A lazily filled cache with the same 38 slots, so each slot is decoded at most once.
         */
        private val decodedStrings: Array<String?>

        init {
            // Unpacks the length-prefixed string segments of both tables.
            val strings = arrayOfNulls<String>(38)
            var count = 0
            var blob = ""
            var blobLength = blob.length
            var segmentLength = 8
            var xorKey = 54
            var index = -1
            var lastBlob = false
            while (true) {
                index++
                val chars = blob.substring(index, index + segmentLength).toCharArray()
                var position = 0
                do {
                    // The mask repeats every seven characters, so position 7 uses the same mask as
                    // position 0.
                    val mask = when (position % 7) {
                        0 -> 109
                        1 -> 19
                        2 -> 77
                        3 -> 73
                        4 -> 1
                        5 -> 14
                        else -> 32
                    }
                    chars[position] = (chars[position].code xor (xorKey xor mask)).toChar()
                    position++
                } while (position < chars.size)
                strings[count++] = String(chars).intern()
                index += segmentLength
                // The character at index holds the next segment's length, and the loop's index++
                // then skips past it.
                if (index < blobLength) {
                    segmentLength = blob[index].code
                    continue
                }
                // After the second blob the loop ends. lastBlob makes sure only two blobs are
                // read.
                if (lastBlob) break
                blob = ""
                blobLength = blob.length
                segmentLength = 13
                xorKey = 32
                index = -1
                lastBlob = true
            }
            encodedStrings = strings
            decodedStrings = arrayOfNulls(38)
        }

        /**
         * Looks up the component stored for this data id in the session's storage; any result that
         * is not a Window yields null.
         */
        fun getPopupWindow(popupId : Int, session : ClientAppSession): Window? {
            return ConverterStorage.getInstance(session).tryGetComponentByDataId(popupId) as? Window
        }

        /**
         * Caches per slot, so later calls with the same slot return the interned string without
         * decoding it again.
         */
        private fun decodeString(index: Int, seed: Int, key: Int): String {
            // Only the low 16 bits of the combined value select the slot, so it must land within
            // the 38 entries.
            val slot = (index xor key xor 0xffffef44.toInt()) and 0xffff
            var decoded = decodedStrings[slot]
            if (decoded == null) {
                val chars = encodedStrings[slot]!!.toCharArray()
                // The first character's low byte picks the shift value from the table; any byte
                // not listed uses the else value.
                val shift = when (chars[0].code and 0xff) {
                    0 -> 85; 1 -> 77; 2 -> 186; 3 -> 66; 4 -> 254; 5 -> 112; 6 -> 202; 7 -> 24
                    8 -> 14; 9 -> 215; 10 -> 117; 11 -> 95; 12 -> 98; 13 -> 255; 14 -> 93; 15 -> 124
                    16 -> 15; 17 -> 155; 18 -> 43; 19 -> 53; 20 -> 182; 21 -> 225; 22 -> 47; 23 -> 106
                    24 -> 235; 25 -> 30; 26 -> 88; 27 -> 210; 28 -> 139; 29 -> 206; 30 -> 64; 31 -> 13
                    32 -> 140; 33 -> 159; 34 -> 17; 35 -> 31; 36 -> 239; 37 -> 90; 38 -> 185; 39 -> 169
                    40 -> 219; 41 -> 62; 42 -> 244; 43 -> 173; 44 -> 99; 45 -> 243; 46 -> 28; 47 -> 249
                    48 -> 220; 49 -> 71; 50 -> 209; 51 -> 100; 52 -> 45; 53 -> 230; 54 -> 3; 55 -> 70
                    56 -> 34; 57 -> 37; 58 -> 179; 59 -> 83; 60 -> 134; 61 -> 165; 62 -> 12; 63 -> 147
                    64 -> 119; 65 -> 35; 66 -> 151; 67 -> 18; 68 -> 58; 69 -> 200; 70 -> 166; 71 -> 192
                    72 -> 27; 73 -> 127; 74 -> 195; 75 -> 114; 76 -> 111; 77 -> 232; 78 -> 10; 79 -> 103
                    80 -> 56; 81 -> 144; 82 -> 251; 83 -> 130; 84 -> 142; 85 -> 57; 86 -> 4; 87 -> 87
                    88 -> 116; 89 -> 41; 90 -> 222; 91 -> 158; 92 -> 145; 93 -> 172; 94 -> 109; 95 -> 176
                    96 -> 19; 97 -> 253; 98 -> 217; 99 -> 122; 100 -> 51; 101 -> 125; 102 -> 7; 103 -> 227
                    104 -> 184; 105 -> 131; 106 -> 59; 107 -> 168; 108 -> 55; 109 -> 113; 110 -> 150; 111 -> 204
                    112 -> 136; 113 -> 123; 114 -> 146; 115 -> 250; 116 -> 80; 117 -> 226; 118 -> 16; 119 -> 149
                    120 -> 92; 121 -> 102; 122 -> 84; 123 -> 162; 124 -> 221; 125 -> 187; 126 -> 96; 127 -> 205
                    128 -> 197; 129 -> 120; 130 -> 38; 131 -> 161; 132 -> 183; 133 -> 181; 134 -> 86; 135 -> 252
                    136 -> 248; 137 -> 171; 138 -> 201; 139 -> 68; 140 -> 74; 141 -> 69; 142 -> 33; 143 -> 174
                    144 -> 156; 145 -> 132; 146 -> 246; 147 -> 79; 148 -> 138; 149 -> 60; 150 -> 153; 151 -> 126
                    152 -> 160; 153 -> 91; 154 -> 234; 155 -> 40; 156 -> 188; 157 -> 54; 158 -> 180; 159 -> 6
                    160 -> 237; 161 -> 1; 162 -> 236; 163 -> 233; 164 -> 2; 165 -> 148; 166 -> 218; 167 -> 94
                    168 -> 211; 169 -> 190; 170 -> 229; 171 -> 75; 172 -> 110; 173 -> 177; 174 -> 133; 175 -> 5
                    176 -> 9; 177 -> 207; 178 -> 245; 179 -> 137; 180 -> 214; 181 -> 8; 182 -> 228; 183 -> 36
                    184 -> 67; 185 -> 78; 186 -> 82; 187 -> 198; 188 -> 191; 189 -> 97; 190 -> 213; 191 -> 26
                    192 -> 44; 193 -> 170; 194 -> 208; 195 -> 32; 196 -> 247; 197 -> 39; 198 -> 107; 199 -> 21
                    200 -> 196; 201 -> 72; 202 -> 121; 203 -> 101; 204 -> 108; 205 -> 135; 206 -> 20; 207 -> 89
                    208 -> 231; 209 -> 104; 210 -> 178; 211 -> 164; 212 -> 241; 213 -> 23; 214 -> 22; 215 -> 175
                    216 -> 163; 217 -> 143; 218 -> 199; 219 -> 194; 220 -> 115; 221 -> 216; 222 -> 76; 223 -> 152
                    224 -> 129; 225 -> 203; 226 -> 118; 227 -> 154; 228 -> 141; 229 -> 63; 230 -> 65; 231 -> 128
                    232 -> 11; 233 -> 81; 234 -> 46; 235 -> 52; 236 -> 73; 237 -> 224; 238 -> 105; 239 -> 29
                    240 -> 157; 241 -> 193; 242 -> 240; 243 -> 48; 244 -> 238; 245 -> 242; 246 -> 50; 247 -> 61
                    248 -> 223; 249 -> 167; 250 -> 42; 251 -> 49; 252 -> 0; 253 -> 189; 254 -> 212
                    else -> 25
                }
                // The low byte and the second byte of seed xor key each lose the shift and wrap
                // modulo 256. For example, a byte of 10 with shift 30 gives -20, which becomes
                // 236.
                val mixed = seed xor key
                var low = (mixed and 0xff) - shift
                if (low < 0) {
                    low += 256
                }
                var high = ((mixed and 0xffff) ushr 8) - shift
                if (high < 0) {
                    high += 256
                }
                // Even positions use the low key and odd positions the high key, so the two keys
                // advance independently.
                for (position in chars.indices) {
                    if (position % 2 == 0) {
                        chars[position] = (chars[position].code xor low).toChar()
                        // Each key rotates right by three bits within a byte and then mixes in the
                        // character just decoded. For example, low 1 becomes 32 before that XOR.
                        low = (((low ushr 3) or (low shl 5)) xor chars[position].code) and 0xff
                    } else {
                        chars[position] = (chars[position].code xor high).toChar()
                        high = (((high ushr 3) or (high shl 5)) xor chars[position].code) and 0xff
                    }
                }
                // Interned and stored in the cache, so repeated lookups of a slot return the same
                // String instance.
                decoded = String(chars).intern()
                decodedStrings[slot] = decoded
            }
            return decoded
        }
    }
}
