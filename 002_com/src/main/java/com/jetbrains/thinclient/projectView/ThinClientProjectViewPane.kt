/*
 * Shows a project view pane whose tree is fed from the binding's model through
 * ThinClientTreeModel, wrapped in an AsyncTreeModel that the Swing tree displays. createComponent
 * builds and wires the tree once: double click, Enter and Escape actions, speed search, drag and
 * drop, and the right-click popup. It then publishes the tree through treeProperty, which dispose
 * clears. Selecting by node id makes the matching path visible and selects it, and selectCB falls
 * back to the select-in target for a file when that fails. uiDataSnapshot hands the current
 * selection and the copy/paste providers to actions, while the refresh methods run their tree
 * visits through the model's runOrInvokeLater.
 */
package com.jetbrains.thinclient.projectView

import com.intellij.icons.AllIcons
import com.intellij.ide.actions.OpenInRightSplitActionProvider
import com.intellij.ide.dnd.DnDManager
import com.intellij.ide.projectView.impl.AbstractProjectViewPane
import com.intellij.ide.util.treeView.AbstractTreeNode
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.CommonShortcuts
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.util.ActionCallback
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.ui.DoubleClickListener
import com.intellij.ui.PopupHandler
import com.intellij.ui.ScrollPaneFactory
import com.intellij.ui.TreeUIHelper
import com.intellij.ui.tree.AsyncTreeModel
import com.intellij.ui.tree.RestoreSelectionListener
import com.intellij.ui.tree.TreeVisitor
import com.intellij.util.application
import com.intellij.util.ui.tree.TreeUtil
import com.jetbrains.rd.ui.icons.fromModel
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.thinclient.projectView.dnd.ThinClientDnDSource
import com.jetbrains.thinclient.projectView.dnd.ThinClientDnDTarget
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.Promises
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.JTree
import javax.swing.SwingUtilities
import javax.swing.ToolTipManager
import javax.swing.tree.TreePath

/**
 * Takes id, weight, title, icon, popup actions and the drag-and-drop switch from binding.model,
 * and navigates through binding.navigate.
 */
class ThinClientProjectViewPane(
  val binding: ThinClientProjectViewPaneBinding,
) : AbstractProjectViewPane(binding.project), AbstractProjectViewPane.ProjectViewPaneWithAsyncSelect {

  companion object {
    // XOR masks applied while unpacking the packed string table
    private val UNPACK_MASKS = intArrayOf(61, 110, 30, 89, 10, 27, 57)

    // per-entry key offsets, chosen by the first packed character of an entry
    private val DECODE_KEYS = intArrayOf(
      121, 85, 175, 246, 73, 4, 123, 138, 181, 220,
      139, 245, 235, 202, 69, 132, 24, 163, 112, 27,
      81, 229, 23, 179, 14, 131, 200, 67, 197, 129,
      141, 128, 207, 225, 228, 35, 82, 62, 232, 162,
      177, 9, 92, 116, 115, 34, 196, 226, 204, 70,
      142, 165, 100, 44, 187, 240, 126, 57, 133, 158,
      99, 48, 50, 17, 140, 97, 39, 80, 11, 7,
      52, 149, 93, 40, 183, 237, 255, 32, 10, 96,
      223, 156, 108, 89, 134, 8, 135, 212, 137, 12,
      124, 114, 111, 86, 30, 252, 206, 241, 143, 49,
      214, 224, 205, 198, 250, 194, 209, 37, 238, 244,
      169, 167, 95, 36, 157, 222, 251, 247, 217, 2,
      15, 215, 79, 130, 248, 213, 221, 148, 122, 68,
      184, 29, 119, 189, 154, 203, 53, 104, 150, 239,
      31, 188, 59, 66, 103, 210, 64, 166, 185, 47,
      233, 41, 208, 186, 83, 231, 161, 90, 51, 199,
      77, 195, 201, 113, 173, 146, 76, 118, 242, 54,
      84, 5, 243, 101, 102, 178, 72, 0, 21, 91,
      219, 42, 26, 58, 234, 13, 168, 78, 190, 254,
      33, 19, 38, 18, 28, 74, 164, 170, 107, 152,
      109, 144, 106, 3, 136, 127, 218, 172, 174, 160,
      253, 159, 193, 65, 46, 153, 6, 227, 171, 230,
      117, 191, 22, 120, 110, 20, 55, 211, 125, 63,
      87, 71, 98, 88, 1, 151, 192, 75, 61, 145,
      176, 216, 249, 180, 45, 236, 94, 43, 155, 56,
      25, 105, 147, 60, 16, 182,
    )

    /**
     * Both arrays have 25 slots and share indices; DECODED_STRINGS caches the result that
     * decodeString produces from the PACKED_STRINGS entry at the same slot.
     */
    private val PACKED_STRINGS: Array<String?>
    private val DECODED_STRINGS: Array<String?>

    init {
      val unpacked = arrayOfNulls<String>(25)
      var count = 0
      var packed = ""
      var packedLength = packed.length
      var chunkLength = 7
      var position = -1
      var chunkKey = 55
      var onSecondTable = false
      while (true) {
        position++
        val chars = packed.substring(position, position + chunkLength).toCharArray()
        for (index in chars.indices) {
          chars[index] = (chars[index].code xor (chunkKey xor UNPACK_MASKS[index % 7])).toChar()
        }
        unpacked[count++] = String(chars).intern()
        position += chunkLength
        if (position < packedLength) {
          chunkLength = packed[position].code
          continue
        }
        if (onSecondTable) break
        packed = ""
        packedLength = packed.length
        chunkLength = 4
        position = -1
        chunkKey = 45
        onSecondTable = true
      }
      PACKED_STRINGS = unpacked
      DECODED_STRINGS = arrayOfNulls(25)
    }

    // Resolves an entry of the packed string table, decoding it on first use.
    private fun decodeString(slotBits: Int, keyBits: Int, salt: Int): String {
      // The slot is the three arguments XORed with a constant and cut to 16 bits, so callers must
      // pass values that land inside the 25-slot arrays or the lookup throws.
      val slot = (slotBits xor salt xor 0x3382) and 0xffff
      // Decoding runs once per slot; later calls return the cached string.
      if (DECODED_STRINGS[slot] == null) {
        val chars = PACKED_STRINGS[slot]!!.toCharArray()
        // The low byte of the entry's first character picks the base that both running keys are
        // reduced by.
        val base = DECODE_KEYS[chars[0].code and 0xff]
        val mixed = keyBits xor salt
        // The low byte of keyBits XOR salt gives the key for even positions and the next byte
        // gives the key for odd positions; adding 256 after the subtraction keeps each key in
        // 0..255.
        var evenKey = (mixed and 0xff) - base
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - base
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions each advance their own key: after each character the key is
        // rotated right by three bits within a byte and XORed with the character just decoded, so
        // every key depends on all earlier output at that parity.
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
        DECODED_STRINGS[slot] = String(chars).intern()
      }
      return DECODED_STRINGS[slot]!!
    }
  }

  /**
   * The async model is created with this pane as its parent disposable, so it is released along
   * with the pane.
   */
  private val myTreeModel = ThinClientTreeModel(binding)
  private val myAsyncTreeModel = AsyncTreeModel(myTreeModel, true, this)
  private var myPanel: JComponent? = null

  val model: ThinClientTreeModel
    get() = myTreeModel

  /**
   * The same instance is returned by createSelectInTarget and is used by selectCB when selecting a
   * node fails.
   */
  val selectInTarget: ThinClientProjectViewSelectInTarget = ThinClientProjectViewSelectInTarget(this)

  /**
   * Holds null until createComponent builds the tree, and again after dispose.
   */
  val treeProperty: Property<JTree?> = Property(null)

  override fun getId(): String = binding.model.id

  override fun getWeight(): Int = binding.model.weight

  override fun getTitle(): String = binding.model.name

  /**
   * Falls back to the standard project tool window icon when the model supplies none.
   */
  override fun getIcon(): Icon = binding.model.icon?.fromModel() ?: AllIcons.Toolwindows.ToolWindowProject

  /**
   * Each supports* override returns false, turning off the matching view options for this pane.
   */
  override fun supportsManualOrder(): Boolean = false

  override fun supportsAbbreviatePackageNames(): Boolean = false

  override fun supportsCompactDirectories(): Boolean = false

  override fun supportsFlattenModules(): Boolean = false

  override fun supportsHideEmptyMiddlePackages(): Boolean = false

  override fun supportsShowExcludedFiles(): Boolean = false

  override fun supportsShowLibraryContents(): Boolean = false

  override fun supportsShowModules(): Boolean = false

  override fun supportsFoldersAlwaysOnTop(): Boolean = false

  override fun supportsSortByType(): Boolean = false

  override fun supportsSortByTime(): Boolean = false

  override fun createComponent(): JComponent {
    // The tree and its listeners are set up only on the first call; later calls reuse it.
    if (myTree == null) {
      myTree = ThinClientProjectViewTree(myProject, myAsyncTreeModel)
      // The tree name is the pane id followed by a string from decodeString.
      myTree.setName(id + decodeString(-519721084, 519722004, -519726075))
      myTree.setRootVisible(false)
      myTree.showsRootHandles = true
      TreeUtil.installActions(myTree)
      ToolTipManager.sharedInstance().registerComponent(myTree)
      val projectTree = myTree
      object : DoubleClickListener() {
        override fun onDoubleClick(event: MouseEvent): Boolean {
          // a double click on a leaf row opens it; folder rows keep the tree's own expand handling
          val path = projectTree.getPathForLocation(event.x, event.y) ?: return false
          if (!projectTree.model.isLeaf(path.lastPathComponent)) return false
          // A row that is not a ThinClientProjectViewNode, or has no id, is still consumed but
          // navigates with an empty list.
          binding.navigate(listOfNotNull((path.lastPathComponent as? ThinClientProjectViewNode)?.id), true)
          return true
        }
      }.installOn(myTree)
      // Handlers and drag and drop are installed after myTree is assigned because both register on
      // it.
      initTreeHandlers()
      enableDnD()
      TreeUIHelper.getInstance().installTreeSpeedSearch(myTree)
      // The tree is published only after its listeners are installed, so observers receive a fully
      // wired tree.
      treeProperty.set(myTree)
      myTree.addMouseListener(object : MouseAdapter() {
        override fun mousePressed(e: MouseEvent) {
          // a right click on an unselected row selects it before the popup menu opens
          if (!SwingUtilities.isRightMouseButton(e)) return
          val clickedTree = e.component as? JTree ?: return
          val path = clickedTree.getPathForLocation(e.x, e.y) ?: return
          if (!clickedTree.isPathSelected(path)) {
            clickedTree.selectionPath = path
          }
        }
      })
      myTree.addTreeSelectionListener(RestoreSelectionListener())
      // The menu's actions come from the binding model, and the place string comes from
      // decodeString.
      PopupHandler.installPopupMenu(tree, binding.model.popupActionGroup, decodeString(-519721085, -519722860, -519726075))
    }
    // The scroll pane is made once; on later calls the existing panel is only refreshed for the
    // current look and feel.
    if (myPanel == null) {
      myPanel = ScrollPaneFactory.createScrollPane(myTree)
    }
    else {
      SwingUtilities.updateComponentTreeUI(myPanel)
    }
    return myPanel!!
  }

  override fun dispose() {
    // The property is cleared before the base disposal so observers drop the tree first.
    treeProperty.set(null)
    super.dispose()
  }

  private fun initTreeHandlers() {
    // Escape clears the cut marker and reloads the tree to redraw the formerly cut rows; it is
    // enabled only while something is marked as cut.
    object : DumbAwareAction() {
      override fun getActionUpdateThread(): ActionUpdateThread {
        return ActionUpdateThread.EDT
      }

      override fun actionPerformed(e: AnActionEvent) {
        ThinClientCopyPasteProvider.cutMarker.clear()
        updateFromRoot()
      }

      override fun update(e: AnActionEvent) {
        e.presentation.isEnabled = ThinClientCopyPasteProvider.cutMarker.any()
      }
    }.registerCustomShortcutSet(CommonShortcuts.ESCAPE, tree)

    // Enter navigates to the selected IDs and is disabled when the selection yields none.
    object : DumbAwareAction() {
      override fun getActionUpdateThread(): ActionUpdateThread {
        return ActionUpdateThread.EDT
      }

      override fun actionPerformed(e: AnActionEvent) {
        binding.navigate(e.getNavigatableIDs(), true)
      }

      override fun update(e: AnActionEvent) {
        e.presentation.isEnabled = e.getNavigatableIDs().isNotEmpty()
      }
    }.registerCustomShortcutSet(CommonShortcuts.ENTER, tree)
  }

  override fun uiDataSnapshot(sink: DataSink) {
    super.uiDataSnapshot(sink)
    sink[PlatformDataKeys.DELETE_ELEMENT_PROVIDER] = ThinClientCopyPasteProvider
    sink[PlatformDataKeys.COPY_PROVIDER] = ThinClientCopyPasteProvider
    sink[PlatformDataKeys.CUT_PROVIDER] = ThinClientCopyPasteProvider
    sink[PlatformDataKeys.PASTE_PROVIDER] = ThinClientCopyPasteProvider

    // The selection is read once so every key below reflects the same snapshot.
    val selectedNodes = selectedNodes
    val selectedVirtualFiles = getSelectedVirtualFiles()
    // singleOrNull gives null for both an empty and a multiple selection.
    sink[PlatformCoreDataKeys.SELECTED_ITEM] = selectedNodes.singleOrNull()
    sink[PlatformCoreDataKeys.SELECTED_ITEMS] = selectedNodes
    sink[CommonDataKeys.VIRTUAL_FILE] = selectedVirtualFiles.singleOrNull()
    // An empty selection publishes null rather than an empty array.
    sink[CommonDataKeys.VIRTUAL_FILE_ARRAY] = selectedVirtualFiles.ifEmpty { null }

    // Opening in the right split is always offered, and it navigates with the extra third argument
    // set to true.
    sink[OpenInRightSplitActionProvider.DATA_KEY] = object : OpenInRightSplitActionProvider() {
      override fun canOpenInRightSplit(e: AnActionEvent): Boolean = true

      override fun openInRightSplit(e: AnActionEvent): Boolean {
        binding.navigate(e.getNavigatableIDs(), true, true)
        return true
      }
    }
  }

  override fun enableDnD() {
    // Drag and drop is skipped in a headless environment or when the model disables it, and is
    // further gated by a registry flag.
    if (application.isHeadlessEnvironment || binding.model.dndEnabled.not()){
      return
    }
    val isEnabled = Registry.`is`(decodeString(-1661401560, 1661384115, -1661389404))
    if (isEnabled) {
      myTree.setDragEnabled(true)
      val target = ThinClientDnDTarget(this)
      val source = ThinClientDnDSource(this)
      val dndManager = DnDManager.getInstance()
      dndManager.registerSource(source, myTree)
      dndManager.registerTarget(target, myTree)
    }
  }

  override fun createSelectInTarget(): ThinClientProjectViewSelectInTarget {
    return selectInTarget
  }

  /**
   * restoreExpandedPaths is ignored; both overloads do the same work.
   */
  override fun updateFromRoot(restoreExpandedPaths: Boolean): ActionCallback {
    return updateFromRoot()
  }

  fun updateFromRoot(): ActionCallback {
    // Returns REJECTED before createComponent has run; otherwise it invalidates the model and
    // reports DONE at once without waiting for a reload.
    if (myTree == null) {
      return ActionCallback.REJECTED
    }
    myTreeModel.invalidate()
    return ActionCallback.DONE
  }

  fun updatePresentationsFromRoot() {
    if (myTree == null) return
    // Visits with loading disabled, so only already-loaded paths are collected, then refreshes
    // them all without a structure change.
    myTreeModel.runOrInvokeLater {
      val list: MutableList<TreePath?> = ArrayList()
      val promise =
        myAsyncTreeModel.accept(TreeVisitor { path: TreePath -> list.add(path); TreeVisitor.Action.CONTINUE }, false)
      promise.onSuccess { ignored -> myTreeModel.refresh(list, false) }
    }
  }

  fun refresh(visitor: TreeVisitor, allowLoading: Boolean, structure: Boolean) {
    myTreeModel.runOrInvokeLater {
      // Refreshes only the one path the visitor stops on; a null result means no match and nothing
      // is refreshed.
      myAsyncTreeModel.accept(visitor, allowLoading).onSuccess { path ->
        if (path == null) return@onSuccess
        myTreeModel.refresh(listOf(path), structure)
      }
    }
  }

  override fun select(
    element: Any?,
    file: VirtualFile?,
    requestFocus: Boolean,
  ) {
    // The callback from selectCB is discarded here.
    selectCB(element, file, requestFocus)
  }

  override fun selectCB(element: Any?, file: VirtualFile?, requestFocus: Boolean): ActionCallback {
    val callback = ActionCallback()
    // Only a ThinClientProjectViewNode with an id is searched for; any other element gets a
    // cancelled promise.
    val promise: Promise<TreePath> = when (element) {
      is ThinClientProjectViewNode -> {
        when {
          element.id != null -> select(element.id!!, requestFocus)
          else -> Promises.cancelledPromise()
        }
      }

      else -> Promises.cancelledPromise()
    }
    // When the id search fails, a non-null file is tried through the select-in target; without a
    // file the callback is rejected.
    promise.onSuccess { callback.setDone() }.onError {
      when (file) {
        null -> callback.setRejected()
        else -> selectInTarget.selectIn(myProject, file, requestFocus)
          .onSuccess { callback.setDone() }
          .onError { callback.setRejected() }
      }
    }
    return callback
  }

  fun select(id: Int, requestFocus: Boolean): Promise<TreePath> {
    // The visitor searches binding.model for the node with this id, and the debug message is built
    // only when debug logging is on.
    val visitor = ThinClientTreeVisitor(binding.model, id)
    LOG.debug {
      "${decodeString(-1190679600, 1190669563, -1190684608)}$id${decodeString(-1190679599, 1190671888, -1190684608)}$requestFocus"
    }
    return select(visitor, requestFocus)
  }

  fun select(visitor: TreeVisitor, requestFocus: Boolean): Promise<TreePath> {
    // promiseMakeVisible expands the tree down to the visitor's match; a null path leaves the
    // current selection and focus unchanged.
    return TreeUtil.promiseMakeVisible(tree, visitor).onSuccess { path ->
      if (path == null) return@onSuccess
      TreeUtil.selectPath(tree, path)
      if (requestFocus) {
        tree.requestFocus()
      }
    }
  }

  /**
   * Re-read from the tree on every access, keeping only AbstractTreeNode instances.
   */
  private val selectedNodes: Array<AbstractTreeNode<*>>
    get() = super.getSelectedNodes(AbstractTreeNode::class.java).toTypedArray()

  private fun getSelectedVirtualFiles(): Array<VirtualFile> {
    // Nodes that are not ThinClientProjectViewNode, or have no virtual file, are dropped, so the
    // result can be shorter than the selection.
    return selectedNodes.mapNotNull { (it as? ThinClientProjectViewNode)?.virtualFile }.toTypedArray()
  }
}
