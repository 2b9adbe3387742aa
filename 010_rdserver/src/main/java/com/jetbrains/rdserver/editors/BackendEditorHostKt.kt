/*
 * getEditorStates builds an RdPatch with the initial text and caret state of the given text
 * controls. It opens an accumulating session on the client session's patch engine and asks each
 * id's document and editor synchronizers to send their initial state. It then builds the patch
 * from what was sent. Afterwards it closes any patch session the call left open, and queues a task
 * that recovers markup for the affected documents and editors. invoke supplies the message
 * strings: it decodes entries from a table that unpack fills when the file loads.
 */
package com.jetbrains.rdserver.editors

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.getOrLogException
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.Editor
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.ReflectiveCalls
import com.jetbrains.rd.ide.document.PatchEngineDocumentSynchronizer
import com.jetbrains.rd.ide.model.RdPatch
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.ide.requests.PatchEngine
import com.jetbrains.rdserver.daemon.BackendMarkupHost
import com.jetbrains.rdserver.document.toSynchronizerOrNull
import com.jetbrains.rdserver.requests.getEngine
import java.lang.reflect.InvocationTargetException

// Encoded string table: two packed blobs of length-prefixed chunks, each chunk XOR-masked with its own key
private val encryptedStrings: Array<String?> = arrayOfNulls<String>(17).also { table ->
  var count = 0
  // Walks the blob chunk by chunk and stores each chunk in the next free table slot. The length of
  // the first chunk comes from firstLength; the length of each later chunk is read from the char
  // before it. Each char is XORed with chunkKey xor a mask picked by position modulo 7, so
  // position 8 (8 % 7 = 1) uses mask 29.
  fun unpack(blob: String, firstLength: Int, chunkKey: Int) {
    var length = firstLength
    var start = 0
    while (true) {
      val chars = blob.substring(start, start + length).toCharArray()
      var j = 0
      do {
        val mask = when (j % 7) {
          0 -> 117
          1 -> 29
          2 -> 42
          3 -> 43
          4 -> 56
          5 -> 109
          else -> 62
        }
        chars[j] = (chars[j].code xor (chunkKey xor mask)).toChar()
        j++
      } while (j < chars.size)
      table[count++] = String(chars).intern()
      start += length
      if (start >= blob.length) {
        break
      }
      // the next chunk's length is stored in front of it
      length = blob[start].code
      // Skips the length char so the next substring starts at the chunk's first char.
      start++
    }
  }
  // count is shared between the two calls, so the second blob's chunks go into the slots after the
  // first blob's.
  unpack("", 27, 125)
  unpack("", 13, 15)
}

// Decoded strings, filled on first use
private val decryptedStrings = arrayOfNulls<String>(17)

private val LOG = Logger.getInstance(BackendEditorHost::class.java)

/**
 * Decodes at most once per slot and caches the result. A later call with the same id returns the
 * cached string whatever seed it passes. The id taken from index, key and 0x1694 must fall in
 * 0..16, or the array access throws.
 */
private fun invoke(index: Int, seed: Int, key: Int): String {
  val id = (index xor key xor 0x1694) and 0xFFFF
  if (decryptedStrings[id] == null) {
    val c = encryptedStrings[id]!!.toCharArray()
    // The low byte of the entry's first char is mapped through a fixed 256-entry substitution to
    // give y.
    var y = c[0].toInt() and 255
    y = when (y) {
      0 -> 59
      1 -> 206
      2 -> 163
      3 -> 230
      4 -> 26
      5 -> 48
      6 -> 87
      7 -> 143
      8 -> 248
      9 -> 19
      10 -> 205
      11 -> 139
      12 -> 30
      13 -> 235
      14 -> 169
      15 -> 192
      16 -> 191
      17 -> 6
      18 -> 118
      19 -> 224
      20 -> 167
      21 -> 16
      22 -> 106
      23 -> 252
      24 -> 253
      25 -> 179
      26 -> 171
      27 -> 17
      28 -> 176
      29 -> 229
      30 -> 41
      31 -> 174
      32 -> 149
      33 -> 249
      34 -> 31
      35 -> 27
      36 -> 101
      37 -> 61
      38 -> 4
      39 -> 239
      40 -> 44
      41 -> 5
      42 -> 218
      43 -> 107
      44 -> 124
      45 -> 209
      46 -> 188
      47 -> 103
      48 -> 189
      49 -> 99
      50 -> 20
      51 -> 56
      52 -> 187
      53 -> 55
      54 -> 152
      55 -> 243
      56 -> 219
      57 -> 112
      58 -> 200
      59 -> 23
      60 -> 140
      61 -> 88
      62 -> 50
      63 -> 185
      64 -> 97
      65 -> 136
      66 -> 211
      67 -> 210
      68 -> 39
      69 -> 154
      70 -> 172
      71 -> 81
      72 -> 133
      73 -> 155
      74 -> 195
      75 -> 241
      76 -> 146
      77 -> 201
      78 -> 38
      79 -> 232
      80 -> 151
      81 -> 52
      82 -> 233
      83 -> 134
      84 -> 148
      85 -> 8
      86 -> 244
      87 -> 79
      88 -> 221
      89 -> 100
      90 -> 245
      91 -> 65
      92 -> 34
      93 -> 197
      94 -> 247
      95 -> 57
      96 -> 3
      97 -> 215
      98 -> 45
      99 -> 237
      100 -> 160
      101 -> 73
      102 -> 63
      103 -> 105
      104 -> 175
      105 -> 159
      106 -> 120
      107 -> 80
      108 -> 1
      109 -> 141
      110 -> 62
      111 -> 204
      112 -> 158
      113 -> 104
      114 -> 111
      115 -> 2
      116 -> 182
      117 -> 178
      118 -> 94
      119 -> 96
      120 -> 130
      121 -> 202
      122 -> 35
      123 -> 216
      124 -> 123
      125 -> 236
      126 -> 21
      127 -> 180
      128 -> 76
      129 -> 53
      130 -> 217
      131 -> 84
      132 -> 82
      133 -> 109
      134 -> 135
      135 -> 162
      136 -> 254
      137 -> 67
      138 -> 10
      139 -> 91
      140 -> 173
      141 -> 212
      142 -> 22
      143 -> 142
      144 -> 33
      145 -> 51
      146 -> 203
      147 -> 117
      148 -> 75
      149 -> 89
      150 -> 214
      151 -> 255
      152 -> 184
      153 -> 226
      154 -> 24
      155 -> 110
      156 -> 11
      157 -> 98
      158 -> 181
      159 -> 166
      160 -> 83
      161 -> 7
      162 -> 208
      163 -> 213
      164 -> 113
      165 -> 0
      166 -> 147
      167 -> 43
      168 -> 121
      169 -> 49
      170 -> 47
      171 -> 250
      172 -> 156
      173 -> 86
      174 -> 242
      175 -> 129
      176 -> 60
      177 -> 90
      178 -> 222
      179 -> 77
      180 -> 29
      181 -> 246
      182 -> 64
      183 -> 223
      184 -> 95
      185 -> 199
      186 -> 92
      187 -> 131
      188 -> 68
      189 -> 198
      190 -> 220
      191 -> 161
      192 -> 40
      193 -> 9
      194 -> 66
      195 -> 42
      196 -> 186
      197 -> 177
      198 -> 238
      199 -> 227
      200 -> 138
      201 -> 231
      202 -> 78
      203 -> 190
      204 -> 127
      205 -> 196
      206 -> 37
      207 -> 32
      208 -> 85
      209 -> 145
      210 -> 170
      211 -> 13
      212 -> 58
      213 -> 119
      214 -> 46
      215 -> 240
      216 -> 122
      217 -> 12
      218 -> 225
      219 -> 14
      220 -> 128
      221 -> 150
      222 -> 153
      223 -> 74
      224 -> 168
      225 -> 36
      226 -> 132
      227 -> 71
      228 -> 18
      229 -> 102
      230 -> 72
      231 -> 157
      232 -> 234
      233 -> 114
      234 -> 207
      235 -> 70
      236 -> 116
      237 -> 115
      238 -> 165
      239 -> 25
      240 -> 108
      241 -> 194
      242 -> 183
      243 -> 54
      244 -> 228
      245 -> 126
      246 -> 193
      247 -> 125
      248 -> 15
      249 -> 28
      250 -> 144
      251 -> 69
      252 -> 164
      253 -> 251
      254 -> 137
      else -> 93
    }
    // Builds two running keys from the low and high bytes of seed xor key, each minus y and
    // wrapped into 0..255. For example, a low byte of 10 with y of 20 gives -10 + 256 = 246.
    val h1 = seed xor key
    var h2 = (h1 and 255) - y
    if (h2 < 0) {
      h2 += 256
    }
    var h3 = ((h1 and 0xFFFF) ushr 8) - y
    if (h3 < 0) {
      h3 += 256
    }
    // Even positions use h2 and odd positions use h3. After each char, its key is rotated right by
    // 3 within 8 bits and XORed with the decoded char. For example, h2 = 1 becomes 32 before that
    // XOR, so each char depends on the earlier decoded chars of the same parity.
    for (i3 in c.indices) {
      val i4 = c[i3].toInt()
      if (i3 % 2 == 0) {
        c[i3] = (i4 xor h2).toChar()
        h2 = ((h2 ushr 3 or (h2 shl 5)) xor c[i3].toInt()) and 255
      } else {
        c[i3] = (i4 xor h3).toChar()
        h3 = ((h3 ushr 3 or (h3 shl 5)) xor c[i3].toInt()) and 255
      }
    }
    decryptedStrings[id] = String(c).intern()
  }
  return decryptedStrings[id]!!
}

/**
 * Requires a non-empty ids list; the assert only checks this when JVM assertions are enabled.
 * Returns the patch built in the accumulating session, or rethrows any failure after logging it.
 */
internal suspend fun getEditorStates(session: ClientAppSession, ids: List<TextControlId>): RdPatch {
  val key = 123696084576259L
  assert(ids.isNotEmpty()) { invoke(1026457239, 1026441646, key.toInt()) }
  LOG.warn(invoke(1026457238, -1026445291, key.toInt()) + session.clientId + invoke(1026457237, 1026427480, key.toInt()) + ids)
  val patch = try {
    val editorsHost = BackendEditorHost.getInstance(session)
    val patchEngine = session.getEngine()
    val sessionName = invoke(1026457236, 1026449139, key.toInt())
    patchEngine.softAssertThereIsNoActivePatch(invoke(1026457235, 1026438112, key.toInt()))
    // Records whether a patch was already active, so the cleanup below only closes sessions that
    // this call left open.
    val hasActivePatch = patchEngine.hasActivePatch
    val result = try {
      // use closes the accumulating token when the block ends, including when it throws.
      patchEngine.openAccumulatingSession(false, sessionName).use { accumulatingToken ->
        val lookupArgs = ReflectiveCalls.emptyArguments()
        // Finds a method by numeric id and calls it with no arguments and a null receiver. Its
        // result is the receiver for the next reflective call, which must return a Class. That
        // class names the logger used below.
        val lookupMethod = ReflectiveCalls.findMethod(7762539246798790429L, key)
        val lookupTarget = try {
          lookupMethod.invoke(null, *lookupArgs)
        } catch (e: InvocationTargetException) {
          // Unwraps the reflective wrapper, so the outer catch and the caller see the exception
          // the target threw.
          throw e.targetException
        }
        val classArgs = ReflectiveCalls.emptyArguments()
        val classMethod = ReflectiveCalls.findMethod(7766121763801995653L, key)
        val loggerClass = try {
          classMethod.invoke(lookupTarget, *classArgs) as Class<*>
        } catch (e: InvocationTargetException) {
          throw e.targetException
        }
        val logger = Logger.getInstance(loggerClass)

        // A failure for one id ends the loop for the remaining ids. The failure is logged rather
        // than thrown, so the patch is still built from whatever was sent before it.
        logger.runCatching {
          accumulatingToken.session.changeScope
          ids.forEach { id ->
            val synchronizer = id.documentId.toSynchronizerOrNull(session) ?: return@forEach
            (synchronizer as? PatchEngineDocumentSynchronizer)?.sendInitialTextChange()
            // Caret state is sent only when an editor synchronizer exists for this id. Text is
            // sent only when the document synchronizer is a PatchEngineDocumentSynchronizer.
            editorsHost.tryGetSynchronizer(id)?.sendInitialCaretState()
          }
        }.getOrLogException(logger)

        // This value becomes result once the token is closed.
        accumulatingToken.session.buildPatchAndClear()
      }
    } catch (e: Throwable) {
      // A patch is active now although none was active before, so this call left one open.
      // Sessions are closed until none remains, and then the original failure is rethrown.
      if (!hasActivePatch && patchEngine.hasActivePatch) {
        val logger = Logger.getInstance(PatchEngine::class.java)
        logger.error(invoke(1026457246, 1026441339, key.toInt()))

        while (patchEngine.hasActivePatch) {
          patchEngine.closeCurrentSession(invoke(1026457245, 1026451459, key.toInt()) + sessionName)
        }
      }
      throw e
    }
    // Runs the same leak check and cleanup on the success path.
    if (!hasActivePatch && patchEngine.hasActivePatch) {
      val logger = Logger.getInstance(PatchEngine::class.java)
      logger.error(invoke(1026457232, -1026452758, key.toInt()))

      while (patchEngine.hasActivePatch) {
        patchEngine.closeCurrentSession(invoke(1026457247, -1026437790, key.toInt()) + sessionName)
      }
    }
    // The task runs later through the application and does nothing if the session was disposed by
    // then. The sets collapse ids that share a document or editor, so each one recovers once.
    application.invokeLater {
      if (session.isDisposed) return@invokeLater
      val documents = HashSet<Document>()
      val editors = HashSet<Editor>()
      ids.forEach { id ->
        val synchronizer = id.documentId.toSynchronizerOrNull(session) ?: return@forEach
        documents.add(synchronizer.document)
        val editorSynchronizer = editorsHost.tryGetSynchronizer(id) ?: return@forEach
        editors.add(editorSynchronizer.editor)
      }
      val markupHost = BackendMarkupHost.getInstance(session)
      // Documents recover once per project session that has a contributor. Editors below use their
      // own contributor lookup.
      documents.forEach { document ->
        session.projectSessions.forEach { projectSession ->
          val contributor = markupHost.getContributor(document, projectSession.project) ?: return@forEach
          contributor.recoverMarkupState()
        }
      }
      editors.forEach { editor ->
        val contributor = markupHost.getContributor(editor) ?: return@forEach
        contributor.recoverMarkupState()
      }
    }
    result
  } catch (e: Throwable) {
    // Any failure from the steps above is logged and rethrown unchanged.
    LOG.warn(invoke(1026457243, -1026430370, key.toInt()))
    throw e
  }
  // Logged only after the patch was built and the markup task was queued.
  LOG.warn(invoke(1026457244, -1026441748, key.toInt()))
  return patch
}
