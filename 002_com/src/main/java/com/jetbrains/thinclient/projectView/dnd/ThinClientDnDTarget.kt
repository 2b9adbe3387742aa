/*
 * Handles drops onto the thin client's project view tree and turns each one into an action
 * scheduled on the backend. getSource wraps a dragged object as either project view items or local
 * files, and getTarget takes the tree node at the drop path. isApplicableFor rejects a single item
 * dropped on itself, and execute builds the matching backend request. Local files are sent only as
 * absolute paths converted to remote file addresses, and their contents are never read here.
 */
package com.jetbrains.thinclient.projectView.dnd

import com.intellij.ide.dnd.DnDNativeTarget.EventInfo
import com.jetbrains.codeWithMe.model.DndFileFromClientFsToBackend
import com.jetbrains.codeWithMe.model.DndItemsInsideSelf
import com.jetbrains.rd.ide.model.RdDndActionType
import com.jetbrains.rd.ide.model.RdDndOrderType
import com.jetbrains.rd.ide.model.RdDndTargetType
import com.jetbrains.rdclient.projectView.DnDClientTarget
import com.jetbrains.rdserver.clipboard.toRemoteFileAddress
import com.jetbrains.thinclient.projectView.ThinClientProjectViewPane
import com.jetbrains.thinclient.projectView.dnd.ThinClientDndAttachedObject.LocalFiles
import com.jetbrains.thinclient.projectView.dnd.ThinClientDndAttachedObject.ProjectViewItems
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.Transferable
import java.awt.datatransfer.UnsupportedFlavorException
import java.io.File
import java.io.IOException
import javax.swing.tree.TreePath

/**
 * The pane is passed to the base class and is also used when scheduling each backend action.
 */
class ThinClientDnDTarget(private val pane: ThinClientProjectViewPane) :
  DnDClientTarget<ThinClientDndAttachedObject, ThinClientProjectViewNode>(
    pane) {
  override fun getSource(obj: Any): ThinClientDndAttachedObject? {
    return extractSupportedSourceOrNull(obj)
  }

  override fun getTarget(path: TreePath): ThinClientProjectViewNode? {
    return path.lastPathComponent as? ThinClientProjectViewNode
  }

  override fun isApplicableFor(
    source: ThinClientDndAttachedObject,
    target: ThinClientProjectViewNode,
    orderType: RdDndOrderType,
    actionType: RdDndActionType,
  ): Boolean {
    // id stays null for local files and for multi-item drags, so only a single-item drag is
    // compared with the target; if the target id is null too, the drop is still rejected.
    val id: Int? = (source as? ProjectViewItems)?.ids?.singleOrNull()
    // a single item dropped onto itself is not applicable
    val isDropOntoSelf: Boolean = id == target.id
    return !isDropOntoSelf
  }

  override fun getTargetOrderType(target: ThinClientProjectViewNode): RdDndTargetType {
    // A node whose descriptor or target type is missing falls back to Default.
    val dndTargetType: RdDndTargetType? = target.descriptor?.dndTargetType
    if (dndTargetType != null) return dndTargetType
    return RdDndTargetType.Default
  }

  override fun execute(
    source: ThinClientDndAttachedObject,
    target: ThinClientProjectViewNode,
    orderType: RdDndOrderType,
    actionType: RdDndActionType,
  ) {
    // A target without an id cannot be addressed on the backend, so nothing is scheduled.
    val targetId = target.id ?: return
    if (source is ProjectViewItems) {
      scheduleRunDndActionOnBackend(DndItemsInsideSelf(source.ids, targetId, actionType, orderType),
                                    pane)
      return
    }
    if (source !is LocalFiles) return
    val transferable: Transferable? = source.filesTransferable
    // If the flavor disappears or the data cannot be read, both exceptions yield null and the drop
    // ends without any action.
    val files: List<*>? = if (transferable != null && transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
      try {
        transferable.getTransferData(DataFlavor.javaFileListFlavor) as? List<*>
      }
      catch (ignored: UnsupportedFlavorException) {
        null
      }
      catch (ignored: IOException) {
        null
      }
    }
    else {
      null
    }
    if (files == null) return
    // absolutePath resolves a relative File against the working directory before converting it to
    // a remote address.
    val extractedFilePaths: List<String> = files.map { (it as File).absolutePath.toRemoteFileAddress() }
    // An empty file list schedules nothing.
    if (extractedFilePaths.isEmpty()) return
    scheduleRunDndActionOnBackend(DndFileFromClientFsToBackend(extractedFilePaths, targetId, actionType, orderType),
                                  pane)
  }

  /**
   * Already wrapped objects pass through unchanged, and a native drag event is accepted only when
   * it carries a file list.
   */
  private fun extractSupportedSourceOrNull(obj: Any): ThinClientDndAttachedObject? {
    if (obj is ThinClientDndAttachedObject) {
      return obj
    }
    if (obj !is EventInfo) return null
    return if (isFileFromLocalFileSystem(obj)) LocalFiles(obj.transferable) else null
  }

  private fun isFileFromLocalFileSystem(eventInfo: EventInfo): Boolean {
    return eventInfo.transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)
  }
}
