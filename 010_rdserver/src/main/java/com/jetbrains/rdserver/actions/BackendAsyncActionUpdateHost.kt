/*
 * Turns the cached results of a suspending action update session into model lists for the remote
 * frontend: presentations keyed by action id, the child lists of groups, and inline-action lists
 * attached to presentations. dumpUpdateSessionCaches walks the session caches once and fills
 * shared maps and lists. It then computes any presentations still missing for groups, and can
 * check the result against a requested group. The cache keys, the key name and the log texts are
 * decoded at run time by decryptString, which reads a table that unpackStrings fills once when the
 * file is initialized.
 */
package com.jetbrains.rdserver.actions

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.EmptyAction
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.Separator
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.actionSystem.impl.SuspendingUpdateSession
import com.intellij.openapi.actionSystem.impl.SuspendingUpdateSessionInternal
import com.intellij.openapi.actionSystem.remoting.ActionRemoteBehavior
import com.intellij.openapi.actionSystem.remoting.ActionRemoteBehaviorSpecification
import com.intellij.openapi.actionSystem.remoting.ActionWithMergeId
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.Key
import com.jetbrains.rd.actions.DynamicActionsIdHolder
import com.jetbrains.rd.actions.toModel
import com.jetbrains.rd.ide.model.ActionIdAndPresentationModel
import com.jetbrains.rd.ide.model.GroupIdAndChildrenModel
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

// Per-position masks applied to every packed string chunk
private val CHUNK_MASKS = intArrayOf(15, 125, 55, 120, 16, 81, 61)

// Substitution table selected by the first char of an encrypted string
private val STRING_KEY_TABLE = intArrayOf(
  151, 20, 144, 188, 132, 217, 153, 113, 56, 110,
  135, 19, 157, 146, 117, 122, 218, 33, 100, 223,
  152, 185, 211, 124, 215, 236, 121, 82, 190, 24,
  154, 148, 52, 40, 106, 200, 36, 191, 58, 0,
  160, 92, 127, 178, 3, 249, 46, 55, 138, 142,
  216, 59, 199, 177, 25, 175, 137, 131, 250, 17,
  95, 133, 255, 149, 96, 243, 11, 72, 241, 80,
  5, 210, 184, 173, 202, 9, 254, 195, 114, 79,
  134, 111, 159, 60, 214, 74, 115, 45, 32, 252,
  125, 22, 93, 143, 198, 1, 224, 228, 130, 41,
  189, 28, 166, 197, 221, 231, 220, 42, 205, 31,
  94, 186, 89, 50, 179, 68, 27, 204, 213, 164,
  57, 158, 73, 23, 170, 107, 240, 227, 63, 43,
  53, 238, 192, 48, 139, 91, 203, 103, 182, 61,
  44, 112, 229, 245, 84, 101, 237, 105, 39, 51,
  104, 181, 116, 78, 246, 64, 67, 176, 12, 207,
  35, 21, 212, 109, 126, 15, 13, 242, 196, 232,
  98, 147, 194, 8, 183, 253, 235, 6, 37, 102,
  155, 163, 18, 167, 225, 69, 222, 230, 247, 251,
  162, 71, 150, 83, 169, 140, 65, 88, 209, 145,
  49, 76, 180, 118, 29, 7, 81, 4, 168, 123,
  244, 248, 171, 54, 234, 47, 119, 187, 201, 161,
  206, 75, 87, 156, 193, 129, 99, 90, 120, 16,
  128, 165, 70, 10, 85, 219, 108, 233, 239, 34,
  62, 208, 66, 136, 30, 226, 97, 26, 77, 86,
  141, 2, 38, 14, 174, 172,
)

/**
 * Holds 17 encoded entries. The second unpack call starts writing at the index where the first
 * stopped, so the chunk counts of both calls together must fit in 17 slots.
 */
private val encryptedStrings: Array<String?> = arrayOfNulls<String>(17).also { strings ->
  val count = unpackStrings("", 87, 45, strings, 0)
  unpackStrings("", 26, 30, strings, count)
}

/**
 * Cache of decoded strings, indexed like encryptedStrings, so a later call with the same index
 * returns the stored string without decoding again.
 */
private val decryptedStrings = arrayOfNulls<String>(17)

private val LOG = Logger.getInstance(BackendAsyncActionHost::class.java)
/**
 * Top-level properties initialize in textual order, so both string tables above must exist before
 * this key's name can be decoded.
 */
internal val CompositeIdWrapperGroupKey: Key<List<AnAction>> = Key.create(decryptString(795763369, -795764583, 111062763565440L.toInt()))

// The first chunk has the given length; every following chunk is preceded by a char holding its length
private fun unpackStrings(data: String, firstLength: Int, mask: Int, target: Array<String?>, offset: Int): Int {
  var count = offset
  var start = 0
  var length = firstLength
  while (true) {
    // A chunk spans start until start + length. After it comes one char giving the next chunk's
    // length, so the next start skips that char.
    val chars = data.substring(start, start + length).toCharArray()
    for (i in chars.indices) {
      // Each char is XORed with the call's mask combined with a per-position mask chosen modulo 7,
      // so positions 0, 7 and 14 share CHUNK_MASKS[0].
      chars[i] = (chars[i].code xor (mask xor CHUNK_MASKS[i % 7])).toChar()
    }
    target[count++] = String(chars).intern()
    val end = start + length
    // Stops once a chunk reaches or passes the end of data, and returns the next free index so a
    // following call can append.
    if (end >= data.length) return count
    length = data[end].code
    start = end + 1
  }
}

// Decodes the string selected by id and seed with two rolling XOR keys (even and odd positions), caching the result
private fun decryptString(id: Int, key: Int, seed: Int): String {
  // Only the low 16 bits choose the entry, so ids that differ only above bit 15 under the same
  // seed select the same slot.
  val index = (id xor seed xor 0xffff9326.toInt()) and 0xffff
  decryptedStrings[index]?.let { return it }
  val chars = encryptedStrings[index]!!.toCharArray()
  // The low byte of the first encoded char picks an offset from the table, and this offset is
  // subtracted from both starting keys.
  val offset = STRING_KEY_TABLE[chars[0].code and 0xff]
  val mixedKey = key xor seed
  var evenKey = (mixedKey and 0xff) - offset
  // Wraps the key into 0..255; for example, a low byte of 10 with an offset of 30 gives -20, which
  // becomes 236.
  if (evenKey < 0) evenKey += 256
  var oddKey = ((mixedKey and 0xffff) ushr 8) - offset
  if (oddKey < 0) oddKey += 256
  for (i in chars.indices) {
    if (i % 2 == 0) {
      chars[i] = (chars[i].code xor evenKey).toChar()
      // The next key is the current key rotated right by 3 within 8 bits and XORed with the char
      // just decoded, so each position depends on all earlier decoded chars of the same parity.
      evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
    }
    else {
      chars[i] = (chars[i].code xor oddKey).toChar()
      oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
    }
  }
  val result = String(chars).intern()
  decryptedStrings[index] = result
  return result
}

internal suspend fun dumpUpdateSessionCaches(
    updateSession: SuspendingUpdateSession,
    session: ClientAppSession,
    converter: BackendActionConverter,
    options: BackendActionConverter.Options,
    targetGroup: ActionGroup?,
): Triple<List<ActionIdAndPresentationModel>, List<GroupIdAndChildrenModel>, List<GroupIdAndChildrenModel>> {
  val dynamicActionIdHolder = (session as ComponentManagerEx).getServiceAsync(DynamicActionsIdHolder::class.java)

  // Ids that already got a cached presentation; groups missing from this set get one computed
  // after the visit.
  val processedIdSet = HashSet<String>()
  // Maps group ids to their action so the later pass can compute presentations; when an id
  // repeats, the last action is kept.
  val actionMap = HashMap<String, AnAction>()

  val actionPresentations = ArrayList<ActionIdAndPresentationModel>()
  val groupChildren = ArrayList<GroupIdAndChildrenModel>()
  val presentationsWithChildren = ArrayList<GroupIdAndChildrenModel>()

  (updateSession as SuspendingUpdateSessionInternal).visitCaches { action, key, value ->
    val stringSeed = 9516671034164L.toInt()
    if (action is Separator || action is EmptyAction || action is CompositeIdWrapperGroup) {
      return@visitCaches
    }

    val specification = action as? ActionRemoteBehaviorSpecification
    if (specification?.behavior == ActionRemoteBehavior.FrontendOnly) return@visitCaches
    // The id comes from the provider first, then from the merge id, and otherwise from the dynamic
    // holder, which creates one if needed.
    val actionId = BackendActionIdProvider.getId(action, session) ?: (action as? ActionWithMergeId)?.mergeId ?: dynamicActionIdHolder.getOrCreateId(action)

    // Entries under this key carry a group's child list. Frontend-only children are dropped, and
    // so is any child for which createModel returns null.
    if (key == decryptString(976515102, 976514186, stringSeed)) {
      @Suppress("UNCHECKED_CAST")
      val actionGroupChildren = value as List<AnAction>
      val children = actionGroupChildren.mapNotNull {
        val specification = it as? ActionRemoteBehaviorSpecification
        if (specification?.behavior == ActionRemoteBehavior.FrontendOnly) null
        else converter.createModel(it, options)
      }
      groupChildren.add(GroupIdAndChildrenModel(actionId, children))
      actionMap.put(actionId, action)
    }
    else if (key == decryptString(976515097, -976497072, stringSeed)) {
      // Entries under the second key carry a Presentation, which is converted and recorded under
      // the action's id.
      val presentation = value as Presentation
      val presentationModel = presentation.toModel(action)
      actionPresentations.add(ActionIdAndPresentationModel(actionId, presentationModel))
      processedIdSet.add(actionId)

      // A presentation without inline actions ends here. Otherwise its converted inline actions
      // form a separate list under the same id.
      @Suppress("UNCHECKED_CAST")
      val inlineActions = presentation.getClientProperty(ActionUtil.INLINE_ACTIONS) as List<AnAction>? ?: return@visitCaches
      val inlineActionsChildren = inlineActions.mapNotNull {
        converter.createModel(it, options)
      }
      presentationsWithChildren.add(GroupIdAndChildrenModel(actionId, inlineActionsChildren))
    }
  }

  // Groups whose children were cached without a presentation get one from presentationEx, computed
  // concurrently. awaitAll keeps the order of groupChildren, and the scope finishes all of them
  // before the check below.
  coroutineScope {
    actionPresentations.addAll(groupChildren.filter { !processedIdSet.contains(it.id) }.map { groupIdAndChildren ->
      async {
        val actionId = groupIdAndChildren.id
        // Never null, because each groupChildren entry was stored in actionMap under the same id.
        val action = actionMap[actionId]!!
        val presentation = updateSession.presentationEx(action)
        ActionIdAndPresentationModel(actionId, presentation.toModel(action))
      }
    }.awaitAll())
  }

  targetGroup?.let {
    // The check runs only when a target group is given, and it sees the presentations completed
    // above.
    checkResultForTargetGroup(it, session, actionPresentations, groupChildren, actionMap)
  }

  return Triple(actionPresentations, groupChildren, presentationsWithChildren)
}

private fun checkResultForTargetGroup(targetGroup: ActionGroup, session: ClientAppSession, presentations: List<ActionIdAndPresentationModel>, children: List<GroupIdAndChildrenModel>, childrenMap: HashMap<String, AnAction>) {
  val stringSeed = 68302479960061L.toInt()
  // When nothing was cached at all, logs the group's class and its id, taken from the wrapper or
  // from the provider, and skips the per-child check.
  if (presentations.isEmpty() && children.isEmpty()) {
    LOG.error(decryptString(384939224, 384939169, stringSeed) + targetGroup.javaClass.name + decryptString(384939231, 384945099, stringSeed) + ((targetGroup as? CompositeIdWrapperGroup)?.id ?: BackendActionIdProvider.getId(targetGroup, session)))
    return
  }

  // A wrapper group is checked through the actions it wraps; any other group is checked as itself.
  val actions = targetGroup.let { (it as? CompositeIdWrapperGroup)?.actions ?: listOf(it) }
  val childrenIdWithoutChildren = actions.asSequence().filterIsInstance<ActionGroup>().mapNotNull {
    val childrenId = BackendActionIdProvider.getId(it, session)
    // A group whose provider id is null yields null here and is dropped by mapNotNull, so only
    // groups that have an id but no cached children are reported.
    if (childrenMap.get(childrenId) == null) {
      childrenId
    } else null
  }.joinToString(decryptString(384939229, -384933209, stringSeed))

  // Reports all such group ids in one error, joined by the decoded separator.
  if (childrenIdWithoutChildren.isNotEmpty()) {
    LOG.error(decryptString(384939228, 384947412, stringSeed) + childrenIdWithoutChildren)
  }
}
