/*
 * Mirrors a shared UserModel into the base UserManager's collections and properties, and writes
 * this client's follow, stop and jump actions back into the model. bindWithModel subscribes to the
 * model's users, user properties, followers, follow target and incoming follow and stop requests
 * for serviceLifetime, and turns remote requests and retargets into notifications.
 * requestFollowing and requestStopFollowing fire inside UserRequestFollowingCookie.using, and the
 * request handlers return early while UserRequestFollowingCookie.isLocalChange holds.
 * bindWithModel must run before any other override here, because they all read the lateinit model.
 * Log and error texts come from a companion table of encoded strings that are decoded on first use
 * and cached per slot.
 */
package com.intellij.cwm.frontend.users

import com.intellij.cwm.frontend.notifications.GuestNotifications
import com.intellij.cwm.plugin.common.users.UserManager
import com.intellij.cwm.plugin.common.users.UserNotifications
import com.intellij.cwm.plugin.common.users.UserRequestFollowingCookie
import com.intellij.cwm.plugin.common.users.isHost
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.Separator
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.platform.frontend.split.FrontendProcessInfo
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.RdUserFollowingRequest
import com.jetbrains.codeWithMe.model.RdUserId
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.codeWithMe.model.RdUserProperties
import com.jetbrains.codeWithMe.model.UserModel
import com.jetbrains.rd.platform.RdConstants
import com.jetbrains.rd.util.addUnique
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.flowInto
import com.jetbrains.thinclient.unattendedHost.ThinClientUnattendedHostControlHost

class ThinClientUserManager(project: Project) : UserManager(project) {

  /**
   * Actions are allowed in every frontend process except the controller.
   */
  override val cwmActionsAllowed: Boolean
    get() = !FrontendProcessInfo.isController()

  /**
   * Assigned only in bindWithModel, so any override that reads it earlier throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var model: UserModel

  internal fun bindWithModel(userModel: UserModel) {
    model = userModel

    // A connectable user with no userProperties entry at the moment it is viewed is skipped;
    // otherwise its connected flag follows the model's value until that entry's lifetime ends.
    connectableUsers.view(serviceLifetime) { lt, _, connectableUser ->
      val controlState = model.userProperties[connectableUser.user.userId] ?: return@view
      controlState.connected.flowInto(lt, connectableUser.connected)
    }

    // Users are registered as copies made by sanitizeUser, not as the model's own instances.
    model.users.view(serviceLifetime) { lt, _, user ->
      registerUser(lt, sanitizeUser(user))
    }

    // A follower id that has no matching user fails with error; otherwise the user is added to
    // followersList for as long as the follower entry lives.
    model.followers.view(serviceLifetime) { lt, _, userId ->
      val user = model.users[userId]
                 ?: error(decryptString(-876638268, -876636827, 49461720003468L.toInt()) + userId +
                          decryptString(-876638245, -876610080, 49461720003468L.toInt()))
      if (logger.isDebugEnabled) logger.debug(decryptString(-876638246, 876623736, 49461720003468L.toInt()) + user.userId.clientIdValue +
                                              decryptString(-876638247, -876627515, 49461720003468L.toInt()) + user.name)
      followersList.addUnique(lt, user)
    }

    // leadProperty becomes null when follow is null and also when the id has no entry in users.
    model.follow.advise(serviceLifetime) { userId ->
      if (userId == null) {
        if (logger.isDebugEnabled) logger.debug(decryptString(1151745176, 1151759279, 88994865578188L.toInt()))
      }
      else {
        if (logger.isDebugEnabled) logger.debug(decryptString(1151745183, -1151757034, 88994865578188L.toInt()) + userId)
      }
      leadProperty.value = userId?.let { model.users[it] }
    }

    // The user named in the request must exist, else error throws. startFollowing runs only from
    // the callback given to askForFollowOtherUser, with request.force passed through.
    model.followingRequest.advise(serviceLifetime) { request ->
      if (UserRequestFollowingCookie.isLocalChange) return@advise
      val user = model.users[request.userId]
                 ?: error(decryptString(-2070829333, 2070823843, 105684036098745L.toInt()) + request.userId +
                          decryptString(-2070829335, 2070807824, 105684036098745L.toInt()))
      if (logger.isDebugEnabled) logger.debug(decryptString(-2070829338, -2070834297, 105684036098745L.toInt()) + user.userId.clientIdValue +
                                              decryptString(-2070829337, 2070807550, 105684036098745L.toInt()) + user.name)
      UserNotifications.askForFollowOtherUser(project, user, request.force) {
        startFollowing(user)
      }
    }

    model.stopFollowingRequest.advise(serviceLifetime) { userId ->
      if (UserRequestFollowingCookie.isLocalChange) return@advise

      // A stop request aimed at anyone but the local user fails with IllegalStateException; when
      // nobody is being followed, the request is otherwise ignored and no notification is shown.
      check(me.value?.userId == userId) { decryptString(-87543966, 87537182, 17716827624254L.toInt()) }

      if (lead.value != null) {
        if (logger.isDebugEnabled) logger.debug(decryptString(-87543963, 87539027, 17716827624254L.toInt()))
        stopFollowing()

        GuestNotifications.showFollowingStoppedNotification(project)
      }
    }

    model.followingRetarget.advise(serviceLifetime) { retarget ->
      UserNotifications.showFollowingRetargetNotification(project, retarget.fromUser, retarget.toUser)
    }

    // sessionEnabledProperty is set later on the UI thread, after every subscription above is in
    // place.
    application.invokeLater {
      sessionEnabledProperty.set(true)
    }
  }

  override fun startFollowing(user: RdUserModel) {
    // singleOrNull yields null when no entry, or more than one entry, equals user, so follow is
    // then cleared instead of set.
    val userId = model.users.entries.singleOrNull { it.value == user }?.key
    model.follow.value = userId
    // lead is read after follow is written. stopFollowing instead takes its snapshot before
    // clearing, so its recent lead is the user just left rather than null.
    setRecentLead(Property(lead.value))
  }

  override fun stopFollowing() {
    val recentLead = Property(lead.value)
    model.follow.value = null
    setRecentLead(recentLead)
  }

  /**
   * Wrapping the fire in the cookie lets the followingRequest handler in bindWithModel recognise
   * it as local and skip it.
   */
  override fun requestFollowing(user: RdUserModel, force: Boolean) {
    UserRequestFollowingCookie.using {
      model.followingRequest.fire(RdUserFollowingRequest(user.userId, force))
    }
  }

  override fun requestStopFollowing(user: RdUserModel) {
    UserRequestFollowingCookie.using {
      model.stopFollowingRequest.fire(user.userId)
    }
  }

  private fun sanitizeUser(user: RdUserModel): RdUserModel {
    // Only the name is filtered; userId and colorBucket are copied unchanged into the new model.
    val nameWithoutJunkChars = user.name.replace(RdConstants.notAllowedNameCharactersRegex, "")
    return RdUserModel(user.userId, nameWithoutJunkChars, user.colorBucket)
  }

  override fun getUserById(id: RdUserId): RdUserModel? {
    return model.users[id]
  }

  override fun getUserProperties(user: RdUserModel): RdUserProperties? {
    return model.userProperties[user.userId]
  }

  override fun jumpTo(user: RdUserModel) {
    if (logger.isDebugEnabled) logger.debug(decryptString(534790176, -534780085, 44950592945250L.toInt()) + user.userId)
    model.jumpTo.fire(user.userId)
  }

  override fun createUserActions(user: RdUserModel): List<AnAction> {
    val session = ThinClientUnattendedHostControlHost.getInstance()
      .session.value?.model?.session?.value
    // The extra separator and kick action appear only for host users, and only while the
    // unattended host control has an active session.
    return if (session == null || !user.isHost) {
      super.createUserActions(user)
    } else {
      super.createUserActions(user) + listOf(
        Separator(),
        createKickAction(session, user)
      )
    }
  }

  companion object {
    /**
     * Seven masks, applied by position as j % 7 while chunks are unpacked.
     */
    private val STRING_MASKS = intArrayOf(113, 28, 39, 71, 3, 20, 29)

    /**
     * 256 entries, looked up by the low byte of an entry's first char to get the shift for that
     * entry.
     */
    private val KEY_SHIFTS = intArrayOf(
      128, 240, 106, 141, 133, 122, 68, 162, 108, 77, 167, 82, 216, 192, 135, 101,
      252, 28, 137, 233, 99, 44, 230, 115, 9, 5, 242, 199, 97, 139, 246, 187,
      107, 251, 7, 153, 159, 8, 59, 64, 245, 198, 37, 109, 168, 74, 63, 200,
      35, 125, 50, 48, 52, 57, 83, 175, 237, 121, 116, 87, 202, 186, 110, 152,
      210, 170, 19, 203, 138, 227, 15, 73, 148, 145, 36, 132, 218, 241, 223, 20,
      56, 156, 212, 215, 222, 34, 75, 41, 71, 58, 23, 40, 155, 47, 178, 193,
      22, 164, 69, 142, 62, 131, 181, 42, 228, 72, 95, 208, 88, 236, 231, 180,
      154, 2, 150, 27, 14, 6, 185, 100, 166, 239, 165, 151, 127, 67, 207, 220,
      76, 244, 93, 29, 38, 12, 140, 49, 124, 160, 30, 21, 229, 211, 157, 16,
      55, 173, 13, 188, 78, 123, 221, 66, 96, 102, 111, 248, 117, 113, 17, 182,
      85, 253, 79, 45, 70, 119, 179, 226, 147, 196, 214, 191, 136, 158, 213, 184,
      134, 126, 174, 91, 53, 104, 130, 98, 238, 4, 39, 197, 161, 92, 103, 206,
      105, 209, 89, 250, 86, 84, 201, 11, 1, 217, 235, 219, 249, 194, 26, 146,
      120, 190, 54, 81, 114, 149, 3, 234, 163, 189, 112, 24, 254, 80, 144, 169,
      143, 60, 18, 255, 61, 51, 176, 118, 247, 171, 94, 205, 25, 232, 32, 129,
      0, 177, 204, 243, 90, 224, 65, 43, 195, 172, 10, 46, 183, 31, 225, 33
    )

    private val encryptedStrings: Array<String?> = unpackStrings()
    /**
     * One cache slot per table entry; both arrays have 31 slots.
     */
    private val decryptedStrings = arrayOfNulls<String>(31)

    private val logger = logger<ThinClientUserManager>()

    // Builds the table of encoded strings from the two packed sources.
    private fun unpackStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(31)
      // The returned count is the next free slot, so the second source fills the slots after the
      // first.
      val count = unpackChunks("", 7, 19, strings, 0)
      unpackChunks("", 8, 52, strings, count)
      return strings
    }

    // Every chunk after the first is preceded by a char holding its length.
    private fun unpackChunks(packed: String, firstLength: Int, key: Int, into: Array<String?>, start: Int): Int {
      var count = start
      var position = 0
      var length = firstLength
      while (true) {
        // Each chunk becomes one table entry; after it, one char gives the next chunk's length,
        // and unpacking stops once position reaches the end.
        val chars = packed.substring(position, position + length).toCharArray()
        for (j in chars.indices) {
          // Each char is xored with key xor STRING_MASKS[j % 7]. For j = 8, the mask index is 1.
          chars[j] = (chars[j].code xor (key xor STRING_MASKS[j % 7])).toChar()
        }
        into[count++] = String(chars).intern()
        position += length
        if (position >= packed.length) return count
        length = packed[position].code
        position++
      }
    }

    // Decodes one table entry on first use and caches the result.
    private fun decryptString(index: Int, seed: Int, key: Int): String {
      // Only the low 16 bits of the xor are kept for the slot, and a cached result returns at once
      // without decoding again.
      val slot = (index xor key xor 0xffffbc47.toInt()) and 0xffff
      decryptedStrings[slot]?.let { return it }
      val chars = encryptedStrings[slot]!!.toCharArray()
      val shift = KEY_SHIFTS[chars[0].code and 0xff]
      val mixed = seed xor key
      // Even positions use the low byte of seed xor key, and odd positions use the next byte, each
      // minus the shift and wrapped into 0..255. For example, a byte of 10 with a shift of 30
      // gives -20, which becomes 236.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // The key is rotated right by 3 within 8 bits, then xored with the char just decoded, so
          // each key depends on the earlier decoded chars of the same parity. For example, a key
          // of 1 rotates to 32.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      // The interned result is stored in its slot, so later calls with the same slot skip
      // decoding.
      val result = String(chars).intern()
      decryptedStrings[slot] = result
      return result
    }
  }

}
