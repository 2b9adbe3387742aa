/*
 * Runs mod commands on the split backend, but swaps in one error command when the AltEnterMenu
 * guard is active, the client is a guest, and the command is not allowed. Both entry points check
 * the guard first, then whether the client of the editor or the current client is a guest, then a
 * recursive per-type check. The interactive and batch checks differ only for dialog-showing
 * commands. Message and registry keys come from a companion that unpacks a string table when the
 * class loads and decodes each entry lazily by index.
 */
package com.jetbrains.rdserver.ui.intentions

import com.intellij.codeWithMe.ClientId
import com.intellij.lang.impl.modcommand.ModCommandExecutorImpl
import com.intellij.modcommand.ActionContext
import com.intellij.modcommand.ModChooseAction
import com.intellij.modcommand.ModCommand
import com.intellij.modcommand.ModCommandExecutor
import com.intellij.modcommand.ModCompositeCommand
import com.intellij.modcommand.ModCopyToClipboard
import com.intellij.modcommand.ModCreateFile
import com.intellij.modcommand.ModDeleteFile
import com.intellij.modcommand.ModDisplayMessage
import com.intellij.modcommand.ModEditOptions
import com.intellij.modcommand.ModHighlight
import com.intellij.modcommand.ModMoveFile
import com.intellij.modcommand.ModNavigate
import com.intellij.modcommand.ModNothing
import com.intellij.modcommand.ModOpenUrl
import com.intellij.modcommand.ModShowConflicts
import com.intellij.modcommand.ModStartRename
import com.intellij.modcommand.ModStartTemplate
import com.intellij.modcommand.ModUpdateFileText
import com.intellij.modcommand.ModUpdateReferences
import com.intellij.modcommand.ModUpdateSystemOptions
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.editor.ClientEditorManager
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.util.registry.Registry
import com.jetbrains.rdserver.SplitBackendBundle

class RemoteModCommandExecutor : ModCommandExecutorImpl() {
  /**
   * Built once per executor, this error command replaces any blocked command, so the guest sees
   * one message instead of a partial run.
   */
  private val commandIsNotAvailable = ModCommand.error(SplitBackendBundle.message(decodeString(1522640190 + 22062, -1522640190 - 3783, 63151676466943L.toInt())))
  /**
   * This is a getter, not a stored value, so the registry flag is read again on every check and
   * changes take effect without recreating the executor.
   */
  private val canShowDialog
    get() = Registry.`is`(decodeString(625597110 - 26260, -625597110 - -((-16950).toChar().code), 42841673214387L.toInt()))

  override fun executeInteractively(context: ActionContext, command: ModCommand, editor: Editor?) {
    // The conditions are evaluated left to right, so the guest lookup and the command walk only
    // run when the guard is active; if any condition fails, the command runs unchanged.
    if (AltEnterMenu.isGuardActive() && isGuest(editor) && !isAvailableForInteractive(command)) {
      super.executeInteractively(context, commandIsNotAvailable, editor)
    }
    else {
      super.executeInteractively(context, command, editor)
    }
  }

  /**
   * A composite is allowed only if every child is allowed, checked recursively, and all() returns
   * true for an empty composite. ModUpdateSystemOptions is always blocked. Conflict and option
   * dialogs depend on the registry flag. The when has no else branch, so each new ModCommand
   * subtype needs its own branch here.
   */
  private fun isAvailableForInteractive(command: ModCommand): Boolean =
    when (command) {
      is ModCompositeCommand -> command.commands().all(::isAvailableForInteractive)
      is ModUpdateSystemOptions -> false
      is ModShowConflicts, is ModEditOptions -> canShowDialog
      is ModChooseAction,
      is ModCopyToClipboard,
      is ModOpenUrl,
      is ModCreateFile,
      is ModDeleteFile,
      is ModMoveFile,
      is ModDisplayMessage,
      is ModHighlight,
      is ModNavigate,
      is ModNothing,
      is ModStartRename,
      is ModStartTemplate,
      is ModUpdateFileText,
      is ModUpdateReferences, -> true
    }

  override fun executeInBatch(context: ActionContext, command: ModCommand): ModCommandExecutor.BatchExecutionResult {
    // Unlike the interactive path, there is no editor here, so isGuest falls back to the current
    // ClientId.
    if (AltEnterMenu.isGuardActive() && isGuest() && !isAvailableForBatch(command)) {
      return super.executeInBatch(context, commandIsNotAvailable)
    }
    else {
      return super.executeInBatch(context, command)
    }
  }

  /**
   * This matches the interactive rule, except that ModShowConflicts and ModEditOptions are always
   * allowed in batch runs, whatever the registry flag says.
   */
  private fun isAvailableForBatch(command: ModCommand): Boolean =
    when (command) {
      is ModCompositeCommand -> command.commands().all(::isAvailableForBatch)
      is ModUpdateSystemOptions -> false
      is ModShowConflicts,
      is ModChooseAction,
      is ModCopyToClipboard,
      is ModOpenUrl,
      is ModCreateFile,
      is ModDeleteFile,
      is ModMoveFile,
      is ModDisplayMessage,
      is ModHighlight,
      is ModNavigate,
      is ModNothing,
      is ModStartRename,
      is ModStartTemplate,
      is ModUpdateFileText,
      is ModEditOptions,
      is ModUpdateReferences, -> true
    }

  private fun isGuest(editor: Editor? = null): Boolean {
    // The client owning the editor takes precedence over the current thread's client, so an editor
    // opened by a guest is judged as a guest even if the call runs under another ClientId.
    val clientId: ClientId = editor?.let(ClientEditorManager::getClientId) ?: ClientId.getCurrent()
    // A client with no application session counts as not a guest, so the command is not blocked.
    return ClientSessionsManager.getAppSession(clientId)?.isGuest ?: false
  }

  private companion object {
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    init {
      // The table has 11 slots, and decodeString indexes both arrays with the same index, so every
      // index it computes must be below 11.
      val strings = arrayOfNulls<String>(11)
      var count = 0
      // each packed blob holds segments; every segment after the first is preceded by its length char
      for ((blob, firstLength, key) in listOf(Triple("", 26, 20), Triple("", 19, 28))) {
        // Starting at -1 lets the increment at the top of the loop land on the first segment and,
        // on later passes, step over the length char. For example, a first segment of 26 chars
        // fills indices 0 to 25, the length char sits at 26, and the next segment starts at 27.
        var position = -1
        var segmentLength = firstLength
        while (true) {
          position++
          val segment = blob.substring(position, position + segmentLength).toCharArray()
          for (j in segment.indices) {
            // The mask cycles over seven values by position within the segment and is combined
            // with the blob's key, so equal chars at different positions are stored differently.
            val mask = when (j % 7) {
              0 -> 18
              1 -> 29
              2 -> 78
              3 -> 114
              4 -> 77
              5 -> 121
              else -> 41
            }
            segment[j] = (segment[j].code xor (key xor mask)).toChar()
          }
          strings[count++] = String(segment).intern()
          position += segmentLength
          if (position >= blob.length) break
          // The char right after each segment gives the next segment's length as its code value,
          // and the loop ends once the position reaches the end of the blob.
          segmentLength = blob[position].code
        }
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(11)
    }

    // decodes a stored string once and caches the result
    fun decodeString(selector: Int, seed: Int, salt: Int): String {
      // Only the low 16 bits of the mixed arguments select the slot, so different argument triples
      // can refer to the same entry.
      val index = (selector xor salt xor 0xffffdd93.toInt()) and 0xffff
      decodedStrings[index]?.let { return it }
      val chars = encodedStrings[index]!!.toCharArray()
      // The low byte of the first stored char picks an offset from a fixed 256-entry table, and
      // unlisted values fall back to the else branch.
      val offset = when (chars[0].code and 0xff) {
        0 -> 235; 1 -> 163; 2 -> 201; 3 -> 7; 4 -> 49; 5 -> 83; 6 -> 225; 7 -> 6
        8 -> 119; 9 -> 232; 10 -> 22; 11 -> 54; 12 -> 5; 13 -> 33; 14 -> 240; 15 -> 68
        16 -> 200; 17 -> 170; 18 -> 212; 19 -> 150; 20 -> 229; 21 -> 186; 22 -> 2; 23 -> 28
        24 -> 16; 25 -> 58; 26 -> 172; 27 -> 117; 28 -> 203; 29 -> 63; 30 -> 142; 31 -> 154
        32 -> 99; 33 -> 44; 34 -> 40; 35 -> 74; 36 -> 155; 37 -> 248; 38 -> 226; 39 -> 61
        40 -> 12; 41 -> 204; 42 -> 213; 43 -> 144; 44 -> 73; 45 -> 3; 46 -> 65; 47 -> 120
        48 -> 129; 49 -> 156; 50 -> 173; 51 -> 192; 52 -> 140; 53 -> 71; 54 -> 160; 55 -> 252
        56 -> 41; 57 -> 39; 58 -> 60; 59 -> 218; 60 -> 51; 61 -> 8; 62 -> 148; 63 -> 249
        64 -> 11; 65 -> 72; 66 -> 93; 67 -> 202; 68 -> 130; 69 -> 180; 70 -> 177; 71 -> 0
        72 -> 91; 73 -> 112; 74 -> 254; 75 -> 171; 76 -> 253; 77 -> 228; 78 -> 166; 79 -> 158
        80 -> 97; 81 -> 244; 82 -> 109; 83 -> 111; 84 -> 31; 85 -> 32; 86 -> 195; 87 -> 179
        88 -> 35; 89 -> 242; 90 -> 151; 91 -> 30; 92 -> 113; 93 -> 100; 94 -> 116; 95 -> 62
        96 -> 64; 97 -> 27; 98 -> 198; 99 -> 233; 100 -> 79; 101 -> 23; 102 -> 103; 103 -> 45
        104 -> 127; 105 -> 128; 106 -> 189; 107 -> 47; 108 -> 25; 109 -> 17; 110 -> 185; 111 -> 145
        112 -> 149; 113 -> 138; 114 -> 102; 115 -> 181; 116 -> 167; 117 -> 220; 118 -> 123; 119 -> 46
        120 -> 114; 121 -> 88; 122 -> 190; 123 -> 36; 124 -> 53; 125 -> 136; 126 -> 124; 127 -> 110
        128 -> 237; 129 -> 197; 130 -> 147; 131 -> 21; 132 -> 15; 133 -> 196; 134 -> 96; 135 -> 92
        136 -> 26; 137 -> 66; 138 -> 85; 139 -> 34; 140 -> 199; 141 -> 95; 142 -> 193; 143 -> 56
        144 -> 90; 145 -> 19; 146 -> 81; 147 -> 50; 148 -> 207; 149 -> 205; 150 -> 241; 151 -> 108
        152 -> 42; 153 -> 29; 154 -> 247; 155 -> 219; 156 -> 10; 157 -> 77; 158 -> 13; 159 -> 48
        160 -> 159; 161 -> 89; 162 -> 80; 163 -> 168; 164 -> 75; 165 -> 165; 166 -> 209; 167 -> 161
        168 -> 132; 169 -> 135; 170 -> 137; 171 -> 239; 172 -> 131; 173 -> 251; 174 -> 38; 175 -> 139
        176 -> 222; 177 -> 76; 178 -> 122; 179 -> 87; 180 -> 250; 181 -> 206; 182 -> 187; 183 -> 238
        184 -> 18; 185 -> 59; 186 -> 176; 187 -> 175; 188 -> 133; 189 -> 221; 190 -> 223; 191 -> 107
        192 -> 214; 193 -> 24; 194 -> 169; 195 -> 94; 196 -> 125; 197 -> 216; 198 -> 184; 199 -> 236
        200 -> 234; 201 -> 101; 202 -> 255; 203 -> 178; 204 -> 217; 205 -> 115; 206 -> 211; 207 -> 246
        208 -> 121; 209 -> 245; 210 -> 126; 211 -> 157; 212 -> 43; 213 -> 82; 214 -> 14; 215 -> 55
        216 -> 208; 217 -> 227; 218 -> 86; 219 -> 183; 220 -> 105; 221 -> 224; 222 -> 153; 223 -> 141
        224 -> 182; 225 -> 188; 226 -> 243; 227 -> 134; 228 -> 70; 229 -> 152; 230 -> 104; 231 -> 98
        232 -> 164; 233 -> 215; 234 -> 230; 235 -> 20; 236 -> 143; 237 -> 231; 238 -> 210; 239 -> 37
        240 -> 78; 241 -> 1; 242 -> 106; 243 -> 162; 244 -> 146; 245 -> 174; 246 -> 118; 247 -> 52
        248 -> 67; 249 -> 84; 250 -> 69; 251 -> 57; 252 -> 4; 253 -> 194; 254 -> 9
        else -> 191
      }
      val mixed = seed xor salt
      // Subtracting the offset can go negative, so 256 is added to keep the key in 0 to 255; for
      // example, a low byte of 10 with an offset of 235 gives 31.
      var evenKey = (mixed and 0xff) - offset
      if (evenKey < 0) {
        evenKey += 256
      }
      // The odd key uses bits 8 to 15 of the mixed value, so chars at even and odd positions are
      // decoded with independent keys.
      var oddKey = ((mixed and 0xffff) ushr 8) - offset
      if (oddKey < 0) {
        oddKey += 256
      }
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // The key is rotated right by three within eight bits and then XORed with the decoded
          // char, so each char depends on all earlier chars at the same parity; key 1 becomes 32
          // before the XOR.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      // The cache is written without locking, so concurrent callers may both decode the same
      // entry. Both compute the same interned string, so either result can be kept.
      decodedStrings[index] = decoded
      return decoded
    }
  }
}
