/*
 * Builds the remote popup-menu model for an editor's Alt+Enter intention list and answers the
 * client's execute, preview and submenu-expand requests for its items. createModel converts the
 * cached intentions through convertItems, convertItem and doConvertItem, giving each item a fresh
 * id from idCounter and recording it in the instance maps. The request handlers later turn those
 * ids back into actions. Top-level cached items go into both maps, while option and child actions
 * go only into actionsById. They can therefore be executed but not expanded, and they are
 * previewed without a fix offset.
 */
package com.jetbrains.rdserver.ui.intentions

import com.intellij.codeInsight.hint.HintManager
import com.intellij.codeInsight.intention.CustomizableIntentionAction
import com.intellij.codeInsight.intention.IntentionAction
import com.intellij.codeInsight.intention.IntentionActionDelegate
import com.intellij.codeInsight.intention.PriorityAction
import com.intellij.codeInsight.intention.PriorityAction.Priority.BOTTOM
import com.intellij.codeInsight.intention.PriorityAction.Priority.HIGH
import com.intellij.codeInsight.intention.PriorityAction.Priority.LOW
import com.intellij.codeInsight.intention.PriorityAction.Priority.NORMAL
import com.intellij.codeInsight.intention.PriorityAction.Priority.TOP
import com.intellij.codeInsight.intention.impl.CachedIntentions
import com.intellij.codeInsight.intention.impl.IntentionActionWithTextCaching
import com.intellij.codeInsight.intention.impl.ShowIntentionActionsHandler
import com.intellij.codeInsight.intention.impl.preview.IntentionPreviewComputable
import com.intellij.codeInspection.actions.RunInspectionIntention
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.application.ReadConstraint
import com.intellij.openapi.application.constrainedReadAction
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.progress.Cancellation
import com.intellij.openapi.project.DumbService
import com.intellij.openapi.rd.util.setSuspendPreserveClientId
import com.intellij.openapi.util.Iconable
import com.intellij.psi.util.PsiUtilBase
import com.jetbrains.ide.model.popups.RdCustomizableIntentionActionProperties
import com.jetbrains.ide.model.popups.RdDefaultPopupWindowContext
import com.jetbrains.ide.model.popups.RdExpandSubmenuRequest
import com.jetbrains.ide.model.popups.RdIntentionPreviewInfo
import com.jetbrains.ide.model.popups.RdPopupMenuItemKind
import com.jetbrains.ide.model.popups.RdPopupMenuItemPriority
import com.jetbrains.ide.model.popups.RdPopupMenuModel
import com.jetbrains.ide.model.popups.RdPopupMenuModelItem
import com.jetbrains.ide.model.popups.RdPopupMenuModelItems
import com.jetbrains.ide.model.popups.RdPopupSubmenuModel
import com.jetbrains.rd.ui.icons.toModel
import com.jetbrains.rd.ui.util.stringPresentation
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rd.util.reactive.viewNotNull
import com.jetbrains.rdserver.toRichAttributedText
import com.jetbrains.rdserver.ui.feelLuckUi.BackendFeelLuckyUiHelper
import javax.swing.Icon

class AltEnterMenu(private val session: ClientProjectSession, private val editor: Editor) {
  /**
   * Holds only items converted from CachedIntentions; submenu expansion needs their optionActions
   * and preview reads their fixOffset.
   */
  private val itemsById = mutableMapOf<Int, IntentionActionWithTextCaching>()
  /**
   * Holds every id handed to the client, including child and option actions; execute and preview
   * look actions up here.
   */
  private val actionsById = mutableMapOf<Int, IntentionAction>()

  /**
   * Items and all request handlers are set before isPrepared becomes true, so a prepared model
   * already answers requests.
   */
  fun createModel(lifetime: Lifetime, cachedIntentions: CachedIntentions): RdPopupMenuModel {
    val menuModel = RdPopupMenuModel(
      listOf(),
      RdDefaultPopupWindowContext(), null, true, true)
    val menuItemModels = convertItems(cachedIntentions, session)
    menuModel.items.set(RdPopupMenuModelItems(menuItemModels, 0, 0))
    menuModel.executeItem.setSuspendPreserveClientId(::executeItem)
    menuModel.previewItem.setSuspendPreserveClientId(::previewItem)
    // Runs for each non-null expand request; an id missing from itemsById, such as a child
    // action's, is only logged and the request's submenu is left unset.
    menuModel.expandSubmenu.viewNotNull(lifetime) { lt: Lifetime, expandRequest: RdExpandSubmenuRequest ->
      val item = itemsById[expandRequest.expandedItem]
      if (item != null) {
        LOG.debug(decodeString(676359436, 676356406, 74578488478356L.toInt()) + expandRequest.expandedItem)
        val submenu = RdPopupSubmenuModel(null, true, true)
        // Each expansion converts the option actions again with new ids, so expanding the same
        // item twice registers a second set of entries.
        val submenuItems = convertItems(item.optionActions, session)
        submenu.items.set(RdPopupMenuModelItems(submenuItems, 0, 0))
        // Only execution is wired for submenus; previewItem is not attached here.
        submenu.executeItem.setSuspendPreserveClientId(::executeItem)
        submenu.isPrepared.set(true)
        expandRequest.submenu.set(submenu)
      }
      else {
        LOG.debug(decodeString(676359442, -676334368, 74578488478356L.toInt()) + expandRequest.expandedItem)
      }
    }
    menuModel.isPrepared.set(true)
    return menuModel
  }

  /**
   * Returns true when there is nothing to run (unknown id, dead lifetime, disposed project or
   * editor) and false when dumb mode forbids the action or the editor has no PSI file. Otherwise
   * it returns the result of the UI helper's execution.
   */
  private suspend fun executeItem(lifetime: Lifetime, itemId: Int): Boolean {
    val intention = actionsById[itemId] ?: return true
    HintManager.getInstance().hideAllHints()
    if (lifetime.isNotAlive) return true
    if (session.project.isDisposed) return true
    if (editor.isDisposed) return true
    if (!DumbService.getInstance(session.project).isUsableInCurrentContext(intention)) return false
    // Waits for committed documents so the PSI file matches the editor text the intention acts on.
    val file = constrainedReadAction(ReadConstraint.withDocumentsCommitted(session.project)) {
      PsiUtilBase.getPsiFileInEditor(editor, session.project)
    } ?: return false
    return BackendFeelLuckyUiHelper.getInstance(session.appSession).executeWithUiInteractionMarker(
      IntentionActionFeelLuckyUiMarker.createToken(intention)) {
      // Once invocation starts it runs in a non-cancellable section, so cancellation cannot
      // interrupt the chosen action midway.
      Cancellation.withNonCancelableSection().use {
        ShowIntentionActionsHandler.chooseActionAndInvoke(file, editor, intention, intention.text)
      }
    }
  }

  /**
   * Every early exit returns null, the same value as a preview that cannot be converted, so the
   * client sees no preview in all these cases.
   */
  private suspend fun previewItem(lifetime: Lifetime, itemId: Int): RdIntentionPreviewInfo? {
    val intention = actionsById[itemId] ?: return null
    HintManager.getInstance().hideAllHints()
    if (lifetime.isNotAlive) return null
    if (session.project.isDisposed) return null
    if (editor.isDisposed) return null
    if (!DumbService.getInstance(session.project).isUsableInCurrentContext(intention)) return null
    return constrainedReadAction(ReadConstraint.withDocumentsCommitted(session.project)) {
      val file = PsiUtilBase.getPsiFileInEditor(editor, session.project) ?: return@constrainedReadAction null
      // Ids registered only in actionsById have no cached item, so the preview gets offset -1 for
      // them.
      val previewInfo = IntentionPreviewComputable(session.project, intention, file, editor, itemsById[itemId]?.fixOffset ?: -1).call()
      val rdPreviewInfo = previewInfo.toRd()
      if (rdPreviewInfo == null) {
        LOG.trace {
          "${decodeString(-1771654219, 1771647574, 117246540551217L.toInt())}${previewInfo.javaClass.simpleName}" +
          "${decodeString(-1771654220, -1771653271, 117246540551217L.toInt())}$previewInfo"
        }
      }
      rdPreviewInfo
    }
  }

  /**
   * Drops actions that the session may not see, then takes each item's icon and kind from the same
   * cache.
   */
  private fun convertItems(cachedIntentions: CachedIntentions, session: ClientProjectSession): List<RdPopupMenuModelItem> {
    return cachedIntentions.getAllActions()
      .filter { action -> action.action.isSupported(session) }
      .map { item ->
        convertItem(item, cachedIntentions.getIcon(item), cachedIntentions.getKind(item), session)
      }
  }

  /**
   * The first matching list wins, so an action present in both errorFixes and intentions is
   * reported as ErrorFix.
   */
  private fun CachedIntentions.getKind(action: IntentionActionWithTextCaching): RdPopupMenuItemKind {
    return when {
      this.errorFixes.contains(action) -> RdPopupMenuItemKind.ErrorFix
      this.inspectionFixes.contains(action) -> RdPopupMenuItemKind.InspectionFix
      this.intentions.contains(action) -> RdPopupMenuItemKind.Intention
      this.gutters.contains(action) -> RdPopupMenuItemKind.Gutter
      this.notifications.contains(action) -> RdPopupMenuItemKind.Notification
      else -> RdPopupMenuItemKind.Other
    }
  }

  private fun getPriority(intention: IntentionAction): RdPopupMenuItemPriority? {
    // Unwrapping lets a delegate around a PriorityAction still report the wrapped action's
    // priority; anything else yields null.
    val unwrapped = IntentionActionDelegate.unwrap(intention)
    return if (unwrapped is PriorityAction) {
      when (unwrapped.priority) {
        TOP -> RdPopupMenuItemPriority.TOP
        HIGH -> RdPopupMenuItemPriority.HIGH
        NORMAL -> RdPopupMenuItemPriority.NORMAL
        LOW -> RdPopupMenuItemPriority.LOW
        BOTTOM -> RdPopupMenuItemPriority.BOTTOM
      }
    } else null
  }

  private fun convertItem(item: IntentionActionWithTextCaching,
                          icon: Icon?,
                          kind: RdPopupMenuItemKind,
                          session: ClientProjectSession): RdPopupMenuModelItem {
    // The same id is stored in both maps, so this item can be executed, previewed with its fix
    // offset, and expanded.
    val itemId = idCounter.incrementAndGet()
    itemsById[itemId] = item
    actionsById[itemId] = item.action
    return doConvertItem(item.action, itemId, icon, item.optionActions, kind, session)
  }

  /**
   * Only AnAction instances can have an action id, and ActionManager returns null for ones it has
   * not registered.
   */
  private fun tryGetActionId(intention: IntentionAction): String? =
    when (intention) {
      is AnAction -> ActionManager.getInstance().getId(intention)
      else -> null
    }


  /**
   * The controller gets every action; other sessions get all but RunInspectionIntention.
   */
  private fun IntentionAction.isSupported(projectSession: ClientProjectSession): Boolean {
    // RunInspectionIntention is offered to the controller only
    return projectSession.isController || this !is RunInspectionIntention
  }

  private fun convertItems(intentions: List<IntentionAction>, session: ClientProjectSession): List<RdPopupMenuModelItem> {
    return intentions
      .filter { action -> action.isSupported(session) }
      .map { item ->
        convertItem(item, listOf(), session)
      }
  }

  private fun convertItem(
    intention: IntentionAction,
    children: List<IntentionAction>,
    session: ClientProjectSession
  ): RdPopupMenuModelItem {
    // Icon flags 0 are passed; non-Iconable actions get no icon.
    val icon = (intention as? Iconable)?.getIcon(0)
    val itemId = idCounter.incrementAndGet()
    // Only actionsById is filled, so these items cannot be expanded and are previewed with offset
    // -1.
    actionsById[itemId] = intention

    return doConvertItem(intention, itemId, icon, children, RdPopupMenuItemKind.Other, session)
  }

  /**
   * Builds the client item. The icon is kept only while the guard is active, and customizable
   * properties apply only to CustomizableIntentionAction. The shortcut text is the first string
   * form of the shortcut set, if any, and the children flag is set when the child list is
   * non-empty. The children are converted recursively, so each child consumes its own id before
   * this item is returned.
   */
  private fun doConvertItem(intention: IntentionAction,
                            itemId: Int,
                            icon: Icon?,
                            children: List<IntentionAction>,
                            kind: RdPopupMenuItemKind,
                            session: ClientProjectSession): RdPopupMenuModelItem {
    // Read for every item, so changing the guard affects items converted after the change.
    val isGuardInactive = isGuardInactive()
    val customizableProperties = (intention as? CustomizableIntentionAction)?.let {
      RdCustomizableIntentionActionProperties(it.isShowIcon, it.isSelectable, it.isShowSubmenu, it.tooltipText)
    }
    return RdPopupMenuModelItem(
      itemId,
      if (!isGuardInactive) icon?.toModel() else null,
      null,
      intention.text.toRichAttributedText(),
      IntentionActionWithTextCaching.getShortcutSet(intention)?.let {
        it.stringPresentation?.firstOrNull()?.toRichAttributedText()
      },
      tryGetActionId(intention),
      null,
      null,
      false,
      true,
      children.isNotEmpty(),
      false,
      convertItems(children, session),
      kind,
      getPriority(intention),
      customizableProperties,
    )
  }

  companion object {
    /**
     * A single flag shared by all menus; it starts true, so icons are sent unless
     * setGuardActive(false) is called.
     */
    private var isGuardActive = true
    fun setGuardActive(v: Boolean) { isGuardActive = v }
    fun isGuardActive() = isGuardActive
    fun isGuardInactive() = !isGuardActive

    // masks applied by position while unpacking the string table
    private val ENTRY_MASKS = intArrayOf(55, 49, 44, 87, 109, 120, 9)

    // start offsets of the per-string key stream, chosen by the first char of an encoded string
    private val SHIFTS = intArrayOf(
      106, 120, 157, 99, 150, 222, 159, 117, 230, 107, 225, 148, 47, 138, 1, 40,
      229, 64, 29, 164, 236, 33, 185, 51, 176, 32, 42, 125, 215, 132, 58, 166,
      226, 246, 123, 16, 239, 69, 28, 180, 134, 160, 103, 184, 183, 85, 127, 181,
      110, 4, 161, 11, 39, 182, 81, 247, 252, 57, 0, 237, 27, 96, 115, 90,
      95, 41, 131, 168, 79, 245, 35, 139, 18, 72, 30, 162, 173, 36, 52, 205,
      195, 218, 63, 174, 66, 255, 147, 49, 163, 9, 38, 142, 172, 234, 189, 204,
      109, 15, 112, 59, 232, 238, 254, 152, 154, 78, 82, 102, 21, 167, 156, 179,
      208, 23, 108, 135, 130, 241, 194, 7, 12, 129, 223, 19, 153, 24, 87, 10,
      211, 94, 116, 34, 67, 17, 143, 221, 121, 55, 133, 80, 92, 216, 44, 48,
      137, 61, 93, 100, 105, 119, 140, 104, 26, 145, 197, 68, 198, 200, 177, 91,
      155, 118, 217, 65, 86, 77, 233, 2, 89, 201, 224, 191, 187, 8, 149, 122,
      54, 113, 46, 53, 73, 14, 206, 213, 169, 114, 22, 251, 242, 43, 192, 214,
      171, 98, 56, 178, 84, 13, 249, 227, 6, 220, 20, 248, 203, 62, 186, 111,
      193, 83, 70, 196, 37, 207, 3, 97, 231, 228, 45, 219, 165, 74, 101, 212,
      210, 175, 76, 250, 190, 243, 31, 124, 199, 244, 188, 202, 50, 75, 126, 235,
      144, 141, 136, 146, 151, 128, 158, 88, 253, 60, 71, 209, 25, 240, 170, 5)

    /**
     * Fixed at 20 slots; encodedStrings holds unpacked entries, decodedStrings caches decoded text
     * at the same slot.
     */
    private val encodedStrings: Array<String?> = arrayOfNulls(20)
    private val decodedStrings: Array<String?> = arrayOfNulls(20)
    /**
     * Next free slot in encodedStrings, advanced by each unpacked entry.
     */
    private var encodedCount = 0

    init {
      // Unpacking runs once in the companion initializer, appending entries in call order, before
      // any decodeString lookup.
      unpackStrings("", 7, 8)
      unpackStrings("", 31, 110)
    }

    // entries are length-prefixed; the first entry's length is passed in
    private fun unpackStrings(packed: String, firstLength: Int, key: Int) {
      // Each entry is XORed character by character with key combined with ENTRY_MASKS at index mod
      // 7. After an entry, the next character gives the following entry's length. With a first
      // length of 3, characters 0 to 2 form the entry, character 3 holds the next length, and that
      // entry starts at 4.
      var position = 0
      var entryLength = firstLength
      while (true) {
        val chars = packed.substring(position, position + entryLength).toCharArray()
        for (index in chars.indices) {
          chars[index] = (chars[index].code xor (key xor ENTRY_MASKS[index % 7])).toChar()
        }
        // Interned so equal entries share one instance.
        encodedStrings[encodedCount++] = String(chars).intern()
        position += entryLength
        // Stops when the position reaches or passes the end, so a length character at the last
        // position is never read.
        if (position >= packed.length) return
        entryLength = packed[position].code
        position++
      }
    }

    /**
     * Decodes lazily and caches per slot. Two running keys alternate over even and odd positions.
     * Each starts from one byte of seed xor classKey, minus a shift chosen by the first encoded
     * character and wrapped into 0 to 255. After each character, the key rotates right by three
     * bits within a byte and is XORed with the decoded character.
     */
    private fun decodeString(selector: Int, seed: Int, classKey: Int): String {
      // Only the low 16 bits are used as the slot, and callers must supply values that land below
      // 20.
      val slot = (selector xor classKey xor 0x2796) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        val shift = SHIFTS[chars[0].code and 0xff]
        val mixed = seed xor classKey
        var evenKey = (mixed and 0xff) - shift
        // Wraps back into a byte: a low byte of 10 with a shift of 30 gives -20, then 236.
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) oddKey += 256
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
        // The cache is keyed by slot only, so the seed of the first call for a slot fixes the text
        // returned to all later calls.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}
