/*
 * Forwards this project's command and undo events to the patch engine of every connected remote
 * client session, so that each command reaches the client as a start descriptor, then any
 * undoable-action updates, then an update and a finish descriptor. commandStarted opens an
 * accumulating engine session for each remote session through withStartSession. Later callbacks go
 * through withSession, which then only touches sessions whose engine has a current session open,
 * and commandFinished closes that session through withCloseSession. Each callback first drops
 * events that belong to another project. Descriptor labels come from the companion's string table,
 * which is decoded lazily and cached per index.
 */
package com.jetbrains.rdserver.undo

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.EDT
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.command.CommandProcessor
import com.intellij.openapi.command.UndoConfirmationPolicy
import com.intellij.openapi.command.impl.UndoSpy
import com.intellij.openapi.command.impl.UndoableActionType
import com.intellij.openapi.command.undo.DocumentReference
import com.intellij.openapi.command.undo.UndoManager
import com.intellij.openapi.command.undo.UndoableAction
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.actionSystem.DocCommandGroupId
import com.intellij.openapi.editor.actions.EditorActionUtil
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.TextEditor
import com.intellij.openapi.project.Project
import com.intellij.util.application
import com.jetbrains.rd.ide.model.ChangeReason
import com.jetbrains.rd.ide.model.RdCmdGroupId
import com.jetbrains.rd.ide.model.RdCmdItem
import com.jetbrains.rd.ide.model.RdDelGroupId
import com.jetbrains.rd.ide.model.RdDocGroupId
import com.jetbrains.rd.ide.model.RdEdtGroupId
import com.jetbrains.rd.ide.model.RdFileId
import com.jetbrains.rd.ide.model.RdIntGroupId
import com.jetbrains.rd.ide.model.RdPatchCmdDescriptorFinish
import com.jetbrains.rd.ide.model.RdPatchCmdDescriptorStart
import com.jetbrains.rd.ide.model.RdPatchCmdDescriptorUpdate
import com.jetbrains.rd.ide.model.RdPatchItem
import com.jetbrains.rd.ide.model.RdPatchUndoableActionUpdate
import com.jetbrains.rd.ide.model.RdStringGroupId
import com.jetbrains.rd.ide.model.RdTrnspGroupId
import com.jetbrains.rd.ide.model.RdUndoGroupId
import com.jetbrains.rd.ide.requests.RdPatchEngine
import com.jetbrains.rd.platform.getOrCreateRdProjectId
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.daemon.BackendMarkupSuppressors
import com.jetbrains.rdserver.editors.getTextControlId
import com.jetbrains.rdserver.requests.BackendPatchEngineHost
import com.jetbrains.rdserver.requests.getEngine
import com.jetbrains.rdserver.vfs.bind

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Experimental
class BackendUndoSpy(private val project: Project) : UndoSpy {
  override fun commandStarted(project: Project?, undoConfirmationPolicy: UndoConfirmationPolicy) {
    if (this.project != project) return
    if (isUndoRedoBackendFirstInProgress()) return

    // A null command name becomes empty, so the start label is then just the decoded prefix.
    val commandName = CommandProcessor.getInstance().currentCommandName ?: ""
    withStartSession(decryptString(1773187987, -1773189677, 20149464766290L.toInt()) + commandName) { session ->
      val projectId = project.getOrCreateRdProjectId()
      // A command that runs inside an undo-transparent action is tagged with a transparent group
      // id, and any other command starts with no group.
      val groupId = if (CommandProcessor.getInstance().isUndoTransparentActionInProgress) RdTrnspGroupId() else null
      val cmd = RdPatchCmdDescriptorStart(
        decryptString(-484523094, 484535302, 20001178183523L.toInt()) + commandName, groupId, projectId)
      pushChange(session, RdCmdItem(cmd))
    }
  }

  override fun commandFinished(project: Project?, commandName: String?, commandGroupId: Any?, isTransparent: Boolean) {
    if (this.project != project) return
    if (isUndoRedoBackendFirstInProgress()) return

    // This name is read from the CommandProcessor when the command finishes and is used only in
    // the label that closes the session, while the update descriptor uses the commandName
    // parameter.
    val commandNameBackend = CommandProcessor.getInstance().currentCommandName
    withCloseSession(decryptString(813296344, -813285539, 15312371699230L.toInt()) + commandNameBackend) { session ->
      val cmd = RdPatchCmdDescriptorUpdate(
        decryptString(1898046710, 1898022380, 89208368775225L.toInt()) + commandName,
        getGroupId(session, commandGroupId, isTransparent), project.getOrCreateRdProjectId())
      // The update has to go in before the finish, and withCloseSession runs this block before it
      // closes the engine session, so both items land in the still-open session.
      pushChange(session, RdCmdItem(cmd))

      val finish = RdPatchCmdDescriptorFinish(project.getOrCreateRdProjectId())
      pushChange(session, RdCmdItem(finish))
    }
  }

  override fun undoableActionAdded(project: Project?, action: UndoableAction, type: UndoableActionType) {
    if (this.project != project) return
    if (isUndoRedoBackendFirstInProgress()) return
    withSession { session ->
      val affectedFileIds = action.affectedDocuments?.mapNotNull { getFileId(session, it!!) }?.toList()

      // Only a non-null list that came out empty is skipped. For example, an action touching two
      // documents with neither bound gives [], and nothing is sent, while a null list is still
      // forwarded.
      if (affectedFileIds != null && affectedFileIds.isEmpty()) return@withSession
      val cmd = RdPatchUndoableActionUpdate(type.toString(), affectedFileIds, action.isGlobal,
        project.getOrCreateRdProjectId())

      pushChange(session, RdCmdItem(cmd))
    }
  }

  override fun undoRedoPerformed(project: Project?, editor: FileEditor?, isUndo: Boolean) {

    if (this.project != project) return
    if (!isBackendFirstUndoSupported()) return
    if (undoManager().isFrontendRequestProcessing) return

    // Only a TextEditor whose editor has a text control id yields an id here.
    val textEditorId = (editor as? TextEditor)?.editor?.getTextControlId()

    // A non-text editor, or a text editor without a control id, stops the callback. A null editor
    // passes through with a null id.
    if (editor != null && textEditorId == null) return

    val projectId = project.getOrCreateRdProjectId()

    // The start and finish descriptors are pushed into one freshly opened session, and the next
    // line closes it straight away, so the undo or redo travels as one self-contained command.
    withStartSession(decryptString(-1049840412, 1049830420, 93779561058337L.toInt())) { session ->
      val start = RdPatchCmdDescriptorStart("", RdUndoGroupId(textEditorId, isUndo), projectId)
      pushChange(session, RdCmdItem(start))

      val finish = RdPatchCmdDescriptorFinish(projectId)
      pushChange(session, RdCmdItem(finish))
    }
    withCloseSession(decryptString(-1049840411, 1049849572, 93779561058337L.toInt())) { }
  }

  override fun commandMergerFlushed(project: Project?) {
  }

  /**
   * File ids are resolved per client session by the backend undo manager.
   */
  private fun getFileId(session: ClientAppSession, docRef: DocumentReference): RdFileId? {
    return undoManager().getFileId(session, docRef)
  }

  /**
   * The checks run in order and the first match wins. For example, isTransparent = true with
   * commandGroupId = "x" yields RdTrnspGroupId, not RdStringGroupId("x").
   */
  private fun getGroupId(session: ClientAppSession, commandGroupId: Any?, isTransparent: Boolean): RdCmdGroupId? {
    return when {
      isTransparent -> RdTrnspGroupId()
      // The edit and delete groups are matched by identity with ===, so only the exact shared
      // constants map to the edit and delete ids.
      commandGroupId === EditorActionUtil.EDIT_COMMAND_GROUP -> RdEdtGroupId()
      commandGroupId === EditorActionUtil.DELETE_COMMAND_GROUP -> RdDelGroupId()
      commandGroupId is DocCommandGroupId -> null
      commandGroupId is String -> RdStringGroupId(commandGroupId)
      commandGroupId is Int -> RdIntGroupId(commandGroupId)
      commandGroupId is Document -> getDocumentGroupId(session, commandGroupId)
      else -> null
    }
  }

  /**
   * Returns null when the document has no backing file or the file cannot be bound to this
   * session.
   */
  private fun getDocumentGroupId(session: ClientAppSession, document: Document): RdDocGroupId? {
    val file = FileDocumentManager.getInstance().getFile(document) ?: return null
    return file.bind(session)?.let { RdDocGroupId(it) }
  }

  /**
   * Opens an accumulating engine session in every remote session, with isStart = true so that no
   * open session is required, and then lets the block push its first items into it.
   */
  private fun withStartSession(name: String,
                               block: (ClientAppSession) -> Unit) {
    withSession(true) { session ->
      val clientId = session.clientId
      val operationDetails = decryptString(1713313129, -1713316032, 65560094126500L.toInt()) + name +
                             decryptString(1713313128, 1713310266, 65560094126500L.toInt()) + clientId
      BackendPatchEngineHost.getInstance(session).scope.launch(
        Dispatchers.EDT + ClientId.coroutineContext(), CoroutineStart.UNDISPATCHED) {
        // Stays null if opening the session or running the block throws, and finally then has
        // nothing to terminate.
        var lifetimeDefinition: LifetimeDefinition? = null
        try {
          val accumulatingToken = session.getEngine().openAccumulatingSession(
            true,
            operationDetails,
            ChangeReason.UNDO_SPY_COMMAND,
            CommandProcessor.getInstance().currentCommand?.javaClass,
            session
          )
          block(session)
          lifetimeDefinition = LifetimeDefinition()
          // Markup updates for the session are suppressed from after the block has pushed its
          // items until the accumulated session completes.
          BackendMarkupSuppressors.getInstance(session).globalSuppressor.suppress(
            lifetimeDefinition.lifetime,
            operationDetails
          )
          // Suspends until the accumulated session completes, and only then does finally lift the
          // suppression.
          accumulatingToken.session.awaitCompleted()
        } finally {
          lifetimeDefinition?.terminate()
        }
      }
    }
  }


  /**
   * Runs the block first and then closes the engine's current session, so anything the block
   * pushes still belongs to the session being closed.
   */
  private fun withCloseSession(name: String, block: (ClientAppSession) -> Unit) {
    withSession {
      block(it)
      it.getEngine().closeCurrentSession(
        decryptString(-1351395296, -1351388273, 80817048222963L.toInt()) + name +
        decryptString(-1351395295, 1351392462, 80817048222963L.toInt()) + it.clientId)
    }
  }

  /**
   * Visits each remote client session. Start calls reach all of them, while other calls reach only
   * sessions whose engine already has an open current session, so events that arrive outside a
   * command are not pushed anywhere.
   */
  private fun withSession(isStart: Boolean = false, block: (ClientAppSession) -> Unit) {
    ClientSessionsUtil.forEachSession(application, ClientKind.REMOTE) { session ->
      if (isStart) block(session)
      else {
        // Assumes every remote session's engine is an RdPatchEngine, and the cast throws
        // otherwise.
        val engine = session.getEngine() as RdPatchEngine
        if (engine.currentSession != null) block(session)
      }
    }
  }


  private fun pushChange(session: ClientAppSession, step: RdPatchItem) {
    // Appends to the engine's current change scope, so callers must only push while a session is
    // open.
    session.getEngine().currentChangeScope.pushChange(step)
  }

  private fun isBackendFirstUndoSupported(): Boolean {
    return false
  }

  private fun undoManager(): BackendUndoManager {
    // Requires the project's UndoManager to be a BackendUndoManager, and the cast throws
    // otherwise.
    return UndoManager.getInstance(project) as BackendUndoManager
  }

  private fun isUndoRedoBackendFirstInProgress(): Boolean {
    // Reports no undo or redo in progress unless backend-first undo is supported, and then it asks
    // the undo manager whether either one is running.
    if (!isBackendFirstUndoSupported()) return false

    return undoManager().run {
      isUndoInProgress || isRedoInProgress
    }
  }

  companion object {
    // Strings are kept encrypted and decoded on first use
    private val packedStrings: Array<String?> = arrayOfNulls<String>(20).also {
      val count = unpackStrings("", 7, 2, it, 0)
      unpackStrings("", 80, 33, it, count)
    }
    private val decryptedStrings = arrayOfNulls<String>(20)

    private val BACKEND_COMMAND_PREFIX = decryptString(1998928052, 1998917886, 108595952032868L.toInt())

    /**
     * Splits data into chunks. The first chunk has firstLength characters, and each later chunk is
     * preceded by one character whose code is its length. Each character is XOR-ed with key
     * combined with a mask chosen by its position in the chunk. Returns the next free table index.
     */
    private fun unpackStrings(data: String, firstLength: Int, key: Int, table: Array<String?>, start: Int): Int {
      var count = start
      var length = firstLength
      var offset = 0
      while (true) {
        val chars = data.substring(offset, offset + length).toCharArray()
        for (i in chars.indices) {
          // Position i picks packingMask(i % 7), so the mask pattern repeats every seven
          // characters within a chunk.
          chars[i] = (chars[i].code xor (key xor packingMask(i % 7))).toChar()
        }
        table[count++] = String(chars).intern()
        offset += length
        if (offset >= data.length) return count
        // The character right after a chunk gives the length of the next chunk and is skipped
        // before reading it.
        length = data[offset].code
        offset++
      }
    }

    private fun packingMask(position: Int): Int = when (position) {
      0 -> 26
      1 -> 68
      2 -> 44
      3 -> 11
      4 -> 46
      5 -> 59
      else -> 17
    }

    /**
     * Maps id, salt and a fixed constant to a table index and returns the cached string if it was
     * already decoded. Otherwise it decodes the packed entry with two rolling keys, one for even
     * positions and one for odd positions.
     */
    private fun decryptString(id: Int, seed: Int, salt: Int): String {
      val index = (id xor salt xor 0x24c3) and 0xffff
      decryptedStrings[index]?.let { return it }
      val chars = packedStrings[index]!!.toCharArray()
      // The low byte of the first packed character selects the shift that is subtracted from both
      // starting keys.
      val shift = keyShift(chars[0].code and 0xff)
      val mixed = seed xor salt
      // The even key starts from the low byte of seed xor salt, and the odd key starts from the
      // next byte. A negative result wraps into 0..255, so a low byte of 10 with a shift of 30
      // gives 10 - 30 + 256 = 236.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // After each character, its key is rotated right by three bits within a byte and mixed
          // with the character just decoded, so every output character depends on the ones before
          // it at the same parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val result = String(chars).intern()
      // Caching means each entry is decoded once, and later calls with the same index return the
      // interned result.
      decryptedStrings[index] = result
      return result
    }

    /**
     * Maps a marker byte to a shift amount. Markers 0 to 254 have their own entry, and any other
     * value gives 191.
     */
    private fun keyShift(marker: Int): Int = when (marker) {
      0 -> 192; 1 -> 69; 2 -> 93; 3 -> 154; 4 -> 201; 5 -> 130; 6 -> 140; 7 -> 200
      8 -> 117; 9 -> 184; 10 -> 246; 11 -> 38; 12 -> 121; 13 -> 103; 14 -> 44; 15 -> 82
      16 -> 60; 17 -> 215; 18 -> 96; 19 -> 188; 20 -> 205; 21 -> 227; 22 -> 167; 23 -> 202
      24 -> 91; 25 -> 136; 26 -> 145; 27 -> 79; 28 -> 5; 29 -> 181; 30 -> 95; 31 -> 68
      32 -> 209; 33 -> 100; 34 -> 92; 35 -> 49; 36 -> 9; 37 -> 236; 38 -> 65; 39 -> 252
      40 -> 251; 41 -> 132; 42 -> 164; 43 -> 4; 44 -> 138; 45 -> 16; 46 -> 23; 47 -> 43
      48 -> 190; 49 -> 118; 50 -> 67; 51 -> 222; 52 -> 253; 53 -> 110; 54 -> 156; 55 -> 244
      56 -> 56; 57 -> 98; 58 -> 66; 59 -> 142; 60 -> 193; 61 -> 216; 62 -> 160; 63 -> 162
      64 -> 52; 65 -> 8; 66 -> 11; 67 -> 241; 68 -> 228; 69 -> 116; 70 -> 206; 71 -> 254
      72 -> 119; 73 -> 3; 74 -> 94; 75 -> 12; 76 -> 26; 77 -> 196; 78 -> 177; 79 -> 223
      80 -> 131; 81 -> 58; 82 -> 41; 83 -> 1; 84 -> 2; 85 -> 102; 86 -> 104; 87 -> 172
      88 -> 175; 89 -> 179; 90 -> 50; 91 -> 198; 92 -> 64; 93 -> 176; 94 -> 174; 95 -> 157
      96 -> 143; 97 -> 197; 98 -> 133; 99 -> 139; 100 -> 19; 101 -> 113; 102 -> 212; 103 -> 255
      104 -> 141; 105 -> 147; 106 -> 81; 107 -> 63; 108 -> 247; 109 -> 249; 110 -> 83; 111 -> 235
      112 -> 33; 113 -> 45; 114 -> 99; 115 -> 35; 116 -> 242; 117 -> 87; 118 -> 88; 119 -> 232
      120 -> 185; 121 -> 149; 122 -> 86; 123 -> 72; 124 -> 170; 125 -> 221; 126 -> 238; 127 -> 47
      128 -> 75; 129 -> 84; 130 -> 165; 131 -> 36; 132 -> 13; 133 -> 230; 134 -> 163; 135 -> 150
      136 -> 168; 137 -> 144; 138 -> 217; 139 -> 152; 140 -> 40; 141 -> 55; 142 -> 204; 143 -> 234
      144 -> 239; 145 -> 248; 146 -> 7; 147 -> 27; 148 -> 39; 149 -> 115; 150 -> 186; 151 -> 123
      152 -> 243; 153 -> 105; 154 -> 226; 155 -> 46; 156 -> 122; 157 -> 53; 158 -> 183; 159 -> 89
      160 -> 224; 161 -> 171; 162 -> 61; 163 -> 111; 164 -> 231; 165 -> 126; 166 -> 182; 167 -> 137
      168 -> 159; 169 -> 127; 170 -> 74; 171 -> 17; 172 -> 48; 173 -> 37; 174 -> 158; 175 -> 70
      176 -> 112; 177 -> 187; 178 -> 207; 179 -> 210; 180 -> 14; 181 -> 125; 182 -> 134; 183 -> 128
      184 -> 0; 185 -> 34; 186 -> 233; 187 -> 29; 188 -> 195; 189 -> 120; 190 -> 146; 191 -> 21
      192 -> 208; 193 -> 169; 194 -> 73; 195 -> 18; 196 -> 80; 197 -> 124; 198 -> 211; 199 -> 71
      200 -> 225; 201 -> 78; 202 -> 22; 203 -> 148; 204 -> 220; 205 -> 166; 206 -> 229; 207 -> 59
      208 -> 77; 209 -> 20; 210 -> 51; 211 -> 245; 212 -> 24; 213 -> 62; 214 -> 107; 215 -> 151
      216 -> 250; 217 -> 237; 218 -> 85; 219 -> 10; 220 -> 180; 221 -> 109; 222 -> 155; 223 -> 178
      224 -> 90; 225 -> 57; 226 -> 203; 227 -> 218; 228 -> 106; 229 -> 240; 230 -> 15; 231 -> 214
      232 -> 108; 233 -> 199; 234 -> 173; 235 -> 219; 236 -> 25; 237 -> 97; 238 -> 54; 239 -> 32
      240 -> 213; 241 -> 6; 242 -> 101; 243 -> 114; 244 -> 76; 245 -> 129; 246 -> 135; 247 -> 28
      248 -> 30; 249 -> 42; 250 -> 194; 251 -> 153; 252 -> 161; 253 -> 189; 254 -> 31
      else -> 191
    }
  }
}
