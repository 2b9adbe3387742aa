/*
 * Registers two handlers on the quick-doc protocol model of the host's session. One opens a
 * quick-doc session at a text position, and the other computes a hover tooltip at an offset. Each
 * handler first resolves the remote editor and its PSI file, and answers with an already completed
 * null result when either is missing. Otherwise it runs the host's computation in a non-blocking
 * read action and fills an RdTask on the UI thread. That read action waits for committed documents
 * and smart mode, and expires with the request lifetime or when the file becomes invalid.
 */
package com.jetbrains.rdserver.quickDoc

import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.ReadAction
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.psi.PsiDocumentManager
import com.intellij.util.concurrency.AppExecutorUtil
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.ide.model.HoverTooltip
import com.jetbrains.rd.ide.model.QuickDocSession
import com.jetbrains.rd.ide.model.SessionRequest
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.ide.model.quickDocHostModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.core.protocolModel
import com.jetbrains.rdserver.editors.BackendEditorHost
import java.util.concurrent.Callable

/**
 * Holds the popup host; no handler exists on the protocol model until setup runs.
 */
internal class QuickDocHostRegistration(
  private val host: BackendEditorMouseHoverPopupHost
) {
  fun setup() {
    val protocolModel = host.session.protocolModel
    val hostModel = protocolModel.quickDocHostModel
    // The request is destructured into editor id and position; the handler returns the pending
    // task at once and completes it later from the UI thread.
    hostModel.startQuickDocSession.set { lifetime: Lifetime, (entityId: TextControlId, pos: Int) ->
      val task = RdTask<QuickDocSession?>()
      val appSession = host.session.appSession
      // When no own remote editor is found for the id, the client gets a completed null result and
      // no read action is started.
      val editor = BackendEditorHost.getInstance(appSession).tryGetOwnRemoteEditor(entityId)
                   ?: return@set RdTask.fromResult(null)
      val file = PsiDocumentManager.getInstance(host.project).getPsiFile(editor.document) ?: return@set RdTask.fromResult(null)
      // A non-blocking read action is cancelled and restarted when a write action starts, so this
      // body can run more than once and the logged time covers only the final run.
      ReadAction.nonBlocking(Callable {
        val startTs = System.currentTimeMillis()
        val session = host.getQuickDocSession(editor, entityId, pos)
        // Logs the elapsed milliseconds after a prefix taken from HandlerMessages.
        logger.debug(HandlerMessages.get(-970966560 - 13073, 970966560 - 9611, 69892973764138L.toInt()) +
                     (System.currentTimeMillis() - startTs))
        session
      })
        .withDocumentsCommitted(host.project)
        .expireWith(lifetime.createNestedDisposable())
        .expireWhen { !file.isValid }
        .inSmartMode(host.project)
        .finishOnUiThread(ModalityState.defaultModalityState()) { task.set(it) }
        .submit(AppExecutorUtil.getAppExecutorService())
      task
    }
    // Same pipeline as the session handler, but keyed by the request's editor id and offset.
    hostModel.calcHoverTooltip.set { lifetime: Lifetime, request: SessionRequest ->
      val task = RdTask<HoverTooltip?>()
      val appSession = host.session.appSession
      val editor = BackendEditorHost.getInstance(appSession).tryGetOwnRemoteEditor(request.editorId)
                   ?: return@set RdTask.fromResult(null)
      val file = PsiDocumentManager.getInstance(host.project).getPsiFile(editor.document) ?: return@set RdTask.fromResult(null)
      ReadAction.nonBlocking(Callable {
        val startTs = System.currentTimeMillis()
        // The file resolved before the read action is passed in, and expireWhen drops the work
        // once that file is invalid.
        val tooltip = host.getHoverTooltip(editor, file, request.offset)
        logger.debug(HandlerMessages.get(-1525654800 - -21272, -1525654800 - -23097, 96045584299758L.toInt()) +
                     (System.currentTimeMillis() - startTs))
        tooltip
      })
        .withDocumentsCommitted(host.project)
        .expireWith(lifetime.createNestedDisposable())
        .expireWhen { !file.isValid }
        .inSmartMode(host.project)
        .finishOnUiThread(ModalityState.defaultModalityState()) { task.set(it) }
        .submit(AppExecutorUtil.getAppExecutorService())
      task
    }
  }
}

/**
 * Log texts of the handlers above, kept encoded and decoded on first use.
 */
private object HandlerMessages {
  /**
   * Cycled by character position modulo seven and xor-ed with 3 to unmask each chunk in init.
   */
  private val CHUNK_KEY = intArrayOf(54, 88, 111, 106, 119, 72, 44)

  /**
   * Indexed by the low byte of an entry's first character; the value found is subtracted, modulo
   * 256, from both decoding keys in get.
   */
  private val SHIFTS = intArrayOf(
    3, 132, 41, 109, 201, 84, 151, 90, 147, 107, 73, 236, 66, 181, 86, 80,
    59, 8, 163, 89, 164, 127, 176, 171, 121, 233, 118, 229, 34, 160, 62, 237,
    133, 52, 75, 242, 33, 51, 129, 196, 146, 13, 69, 126, 183, 194, 198, 131,
    16, 120, 79, 141, 214, 250, 139, 156, 63, 161, 197, 241, 149, 227, 143, 166,
    174, 37, 137, 246, 5, 74, 248, 114, 65, 243, 15, 39, 251, 50, 159, 124,
    4, 44, 172, 99, 208, 212, 77, 155, 97, 85, 247, 104, 184, 2, 88, 7,
    14, 193, 138, 157, 24, 239, 238, 18, 189, 117, 225, 215, 92, 48, 70, 115,
    45, 111, 55, 173, 136, 68, 169, 221, 28, 205, 152, 222, 192, 71, 253, 22,
    217, 20, 72, 26, 125, 57, 27, 244, 134, 180, 64, 17, 150, 177, 1, 119,
    211, 49, 112, 29, 91, 195, 235, 228, 210, 0, 102, 216, 43, 226, 128, 206,
    76, 213, 209, 142, 87, 23, 188, 191, 154, 252, 158, 56, 122, 207, 46, 153,
    21, 144, 145, 218, 170, 94, 254, 220, 30, 93, 203, 116, 219, 106, 36, 232,
    186, 83, 53, 255, 168, 103, 9, 240, 67, 249, 182, 190, 231, 167, 10, 95,
    140, 162, 100, 178, 81, 110, 58, 204, 123, 105, 234, 175, 96, 185, 108, 202,
    179, 223, 101, 61, 187, 32, 38, 78, 60, 130, 54, 148, 165, 245, 224, 199,
    42, 35, 12, 25, 40, 200, 19, 11, 230, 82, 47, 31, 98, 113, 6, 135
  )

  /**
   * encoded holds the unmasked chunks from init; decoded caches each entry after its first get,
   * slot for slot.
   */
  private val encoded: Array<String?>
  private val decoded: Array<String?>

  /**
   * Reads chunks in order: each chunk's length is taken from the character just after the previous
   * chunk, and the loop stops when no characters remain.
   */
  init {
    val strings = arrayOfNulls<String>(3)
    var count = 0
    val data = ""
    val dataLength = "".length
    var chunkLength = '/'.code
    var offset = -1
    while (true) {
      offset++
      val chars = data.substring(offset, offset + chunkLength).toCharArray()
      var index = 0
      do {
        chars[index] = (chars[index].code xor (3 xor CHUNK_KEY[index % 7])).toChar()
        index++
      } while (index < chars.size)
      strings[count++] = String(chars).intern()
      offset += chunkLength
      if (offset < dataLength) {
        chunkLength = data[offset].code
      }
      else {
        break
      }
    }
    encoded = strings
    decoded = arrayOfNulls(3)
  }

  /**
   * The slot is the low 16 bits of selector, seed and a fixed mask xor-ed together. Next, keyBits
   * xor seed gives the key for even positions from its low byte and the key for odd positions from
   * its second byte. Each result is cached, so decoding runs once per slot.
   */
  fun get(selector: Int, keyBits: Int, seed: Int): String {
    val index = (selector xor seed xor 0xffff98e4.toInt()) and 0xffff
    if (decoded[index] == null) {
      val chars = encoded[index]!!.toCharArray()
      val shift = SHIFTS[chars[0].code and 0xff]
      val mixed = keyBits xor seed
      // Wraps below zero into a byte, e.g. a low byte of 4 with a shift of 10 gives 4 - 10 + 256 =
      // 250.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (position in chars.indices) {
        if (position % 2 == 0) {
          chars[position] = (chars[position].code xor evenKey).toChar()
          // Rotates the 8-bit key right by three (1 becomes 32) and mixes in the character just
          // produced, so each character depends on all earlier ones of the same parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
        }
        else {
          chars[position] = (chars[position].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
        }
      }
      decoded[index] = String(chars).intern()
    }
    return decoded[index]!!
  }
}
