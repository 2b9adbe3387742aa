/*
 * Provides the drag side of drag-and-drop for a thin-client project view pane. A drag carries the
 * ids of the selected project view nodes and is labelled with the first node's name. Drags of
 * local files are labelled from the file list in their transferable. When a project-view drag is
 * not accepted and the pointer is released outside the tree's root pane, the items are sent to the
 * backend as a copy to the client file system. Bundle keys come from the companion's decoder,
 * which caches each result by index.
 */
package com.jetbrains.thinclient.projectView.dnd

import com.intellij.ide.dnd.DnDAction
import com.intellij.ide.dnd.DnDDragStartBean
import com.intellij.ide.dnd.DnDEvent
import com.intellij.openapi.application.EDT
import com.jetbrains.codeWithMe.model.AbstractRdProjectViewDndAction
import com.jetbrains.codeWithMe.model.DndFileFromBackendToClientFs
import com.jetbrains.rd.ide.model.RdDndActionType
import com.jetbrains.rd.ide.model.RdDndOrderType
import com.jetbrains.rdclient.projectView.DnDClientSource
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.projectView.ThinClientProjectViewPane
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.awt.Point
import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.UnsupportedFlavorException
import java.awt.dnd.DragSourceDropEvent
import java.io.File
import java.io.IOException
import javax.swing.SwingUtilities

internal class ThinClientDnDSource(private val pane: ThinClientProjectViewPane) : DnDClientSource(pane) {

  override fun canStartDragging(action: DnDAction?, dragOrigin: Point): Boolean {
    // This is true when anything at all is selected, even objects that are not project view nodes,
    // so startDragging can still return null.
    return pane.selectedUserObjects.any()
  }

  override fun startDragging(action: DnDAction?, dragOrigin: Point): DnDDragStartBean? {
    val userObjects = pane.selectedUserObjects.filterIsInstance<ThinClientProjectViewNode>()
    if (userObjects.isEmpty()) return null
    val text = userObjects.first().name
    // Nodes without an id are dropped. The label still comes from the first node, even when that
    // node has no id.
    val ids = userObjects.mapNotNull { it.id }
    // A bean is made only when at least one id remains. For example, three selected nodes with one
    // null id give a bean with two ids.
    return if (ids.any()) DnDDragStartBean(ThinClientDndAttachedObject.ProjectViewItems(text, ids)) else null
  }

  override fun getName(bean: DnDDragStartBean): String? {
    // Any other kind of attachment has no display name.
    return when (val attachedObject = bean.attachedObject) {
      is ThinClientDndAttachedObject.ProjectViewItems -> attachedObject.name
      is ThinClientDndAttachedObject.LocalFiles -> getCopiedFileName(attachedObject)
      else -> null
    }
  }

  override fun dragDropEnd(dragEvent: DnDEvent?, dropEvent: DragSourceDropEvent?) {
    if (dragEvent == null || dropEvent == null) return

    val attachedObject = dragEvent.attachedObject
    // Only drops that no target accepted are handled here.
    if (dropEvent.dropSuccess) return
    if (attachedObject !is ThinClientDndAttachedObject.ProjectViewItems) return

    // The coroutine runs on the EDT because the Swing calls below need it. It belongs to the
    // binding lifetime, so it ends when that lifetime ends.
    pane.binding.lifetime.coroutineScope.launch(Dispatchers.EDT) {
      val point = dropEvent.location ?: return@launch
      val component = SwingUtilities.getRootPane((pane.tree)) ?: return@launch
      // The drop location is in screen coordinates. This call changes the point in place into
      // root-pane coordinates.
      SwingUtilities.convertPointFromScreen(point, component)

      // A release inside the window is not treated as a drop outside the IDE, so nothing is sent.
      if (component.contains(point)) return@launch

      val dndAction = createProjectViewToClientFsDndRequest(attachedObject) ?: return@launch
      // Scheduling the backend action moves off the EDT.
      withContext(Dispatchers.Default) {
        scheduleRunDndActionOnBackend(dndAction, pane)
      }
    }
  }

  private fun createProjectViewToClientFsDndRequest(source: ThinClientDndAttachedObject.ProjectViewItems): AbstractRdProjectViewDndAction? {
    // This never returns null despite the nullable type. The items are copied, with no ordering.
    return DndFileFromBackendToClientFs(source.ids, RdDndActionType.Copy, RdDndOrderType.None)
  }

  private fun getCopiedFileName(data: ThinClientDndAttachedObject.LocalFiles): String {
    val transferable = data.filesTransferable
    val files = try {
      // A missing transferable, a missing file-list flavor, or data that is not a List all give
      // null, which leads to the fallback message.
      if (transferable == null || !transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) null
      else transferable.getTransferData(DataFlavor.javaFileListFlavor) as? List<*>
    }
    catch (_: UnsupportedFlavorException) {
      null
    }
    catch (_: IOException) {
      null
    }

    // Null and empty lists share the argument-less message. Otherwise the message gets the first
    // file's name and the count of the other files, so three files pass the first name and 2.
    return if (files == null || files.isEmpty()) {
      PlatformFrontendSplitBundle.message(decode(-95156820 - -1859, -95156820 - -26183, 56027753235955L.toInt()))
    } else {
      PlatformFrontendSplitBundle.message(decode(-95156820 - -1844, 95156820 - 29305, 56027753235955L.toInt()),
                                          (files.first() as File).name, files.size - 1)
    }
  }

  // Bundle keys are kept encoded and decoded lazily on first use.
  private companion object {
    /**
     * Seven values, picked by character position modulo 7 in unmask.
     */
    private val CHUNK_MASKS = intArrayOf(29, 89, 62, 122, 106, 46, 89)

    /**
     * 256 entries, indexed by the low byte of an encoded string's first character.
     */
    private val KEY_SHIFTS = intArrayOf(
      93, 102, 184, 148, 136, 59, 238, 73, 101, 1,
      11, 55, 68, 152, 112, 185, 131, 160, 129, 212,
      12, 119, 218, 248, 104, 114, 209, 181, 156, 41,
      239, 142, 174, 233, 22, 88, 192, 67, 120, 97,
      172, 64, 232, 43, 201, 227, 19, 161, 83, 66,
      62, 180, 211, 254, 219, 123, 165, 153, 124, 18,
      242, 225, 249, 38, 53, 32, 14, 143, 149, 52,
      188, 178, 72, 116, 2, 3, 57, 94, 92, 87,
      108, 45, 69, 133, 121, 77, 196, 240, 171, 44,
      255, 105, 82, 157, 4, 173, 234, 35, 109, 144,
      36, 78, 31, 244, 113, 224, 168, 158, 147, 251,
      217, 190, 246, 182, 117, 250, 145, 183, 107, 74,
      80, 159, 95, 79, 222, 21, 26, 206, 47, 228,
      51, 15, 33, 253, 243, 189, 138, 176, 203, 241,
      27, 214, 91, 166, 63, 220, 132, 146, 202, 16,
      204, 252, 169, 139, 135, 154, 215, 8, 177, 179,
      163, 6, 71, 230, 155, 151, 85, 56, 245, 226,
      39, 37, 40, 128, 162, 0, 50, 229, 150, 98,
      42, 60, 208, 86, 216, 115, 100, 76, 187, 103,
      199, 130, 96, 7, 54, 175, 84, 89, 9, 13,
      5, 48, 194, 61, 65, 167, 191, 25, 231, 237,
      137, 70, 122, 200, 164, 213, 126, 207, 90, 193,
      205, 247, 197, 23, 221, 236, 195, 118, 141, 20,
      110, 17, 29, 30, 198, 46, 127, 34, 24, 125,
      106, 10, 81, 75, 235, 28, 134, 170, 99, 186,
      49, 58, 210, 111, 223, 140
    )

    private val encodedStrings = arrayOfNulls<String>(10)
    /**
     * Each slot holds the decoded form of the encoded string at the same index, filled on first
     * request.
     */
    private val decodedStrings = arrayOfNulls<String>(10)

    init {
      val count = unpack("", 4, 84, 0)
      unpack("", 41, 19, count)
    }

    // Splits length-prefixed chunks out of the packed data and stores them starting at the given index.
    private fun unpack(data: String, firstLength: Int, key: Int, start: Int): Int {
      var index = start
      var length = firstLength
      var offset = 0
      while (true) {
        // The first chunk's length is passed in. Each later chunk is preceded by one character
        // whose code is its length. The return value is the next free slot.
        encodedStrings[index++] = unmask(data.substring(offset, offset + length), key)
        offset += length
        if (offset >= data.length) return index
        length = data[offset].code
        offset++
      }
    }

    private fun unmask(chunk: String, key: Int): String {
      val chars = chunk.toCharArray()
      for (i in chars.indices) {
        // Each character is XORed with the shared key combined with the position's mask.
        chars[i] = (chars[i].code xor (key xor CHUNK_MASKS[i % 7])).toChar()
      }
      return String(chars).intern()
    }

    private fun decode(first: Int, second: Int, salt: Int): String {
      // Only the low 16 bits are used as the slot index.
      val index = (first xor salt xor 0x491b) and 0xffff
      // A cached result skips decoding.
      decodedStrings[index]?.let { return it }
      val chars = encodedStrings[index]!!.toCharArray()
      val shift = KEY_SHIFTS[chars[0].code and 0xff]
      val mixed = second xor salt
      // Each key is one byte of the mixed value minus the shift, wrapped into 0..255. For example,
      // a byte of 10 with a shift of 20 gives -10 + 256 = 246.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // The key rotates right by 3 within a byte and mixes in the character just decoded. Each
          // character therefore depends on the earlier ones of the same parity, so they must be
          // processed in order.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        } else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val result = String(chars).intern()
      decodedStrings[index] = result
      return result
    }
  }
}
