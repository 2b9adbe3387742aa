/*
 * Keeps the registry of users in a shared session, together with a map of who follows whom, as
 * reactive maps that other code can observe. Each user is registered on the dispatch thread and
 * bound to a lifetime. Registration gives the user a color bucket, a properties entry and a model,
 * and the end of that lifetime removes all of these again, along with every follow edge that
 * touches the user. The users map feeds the connectable-users map on its own. The follow logic
 * collapses a one-step chain so a follower targets the same user as the one it asked to follow.
 * Subclasses supply the thread check and a hook that runs when a follow request is redirected.
 */
package com.intellij.cwm.plugin.following

import com.intellij.codeWithMe.ClientId
import com.intellij.cwm.plugin.common.control.CodeWithMeColors
import com.intellij.cwm.plugin.common.users.ConnectableUser
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.RdUserId
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.codeWithMe.model.RdUserProperties
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IViewableMap
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.ViewableMap
import com.jetbrains.rd.util.reactive.flowInto
import com.jetbrains.rdserver.BackendUserSettings

abstract class FollowMeManager(private val lifetime: Lifetime) {
  companion object {
    // Encrypted message table; entries are decoded lazily by [decryptString]
    private val encryptedStrings: Array<String?> = decodeStringTable()
    /**
     * Holds one decoded string per slot, with the same 33 slots as the encoded table, so each
     * entry is decoded at most once and later calls read from the cache.
     */
    private val stringCache = arrayOfNulls<String>(33)

    private val LOG = logger<FollowMeManager>()

    fun getInstance(project: Project): FollowMeManager = project.service()

    private fun decodeStringTable(): Array<String?> {
      val table = arrayOfNulls<String>(33)
      var count = 0
      var data = ""
      var key = 20
      var length = 8
      var offset = -1
      var secondPart = false
      while (true) {
        offset++
        table[count++] = decodeSegment(data.substring(offset, offset + length), key)
        offset += length
        if (offset < data.length) {
          // the character after each segment holds the length of the next one
          length = data[offset].code
          continue
        }
        if (secondPart) break
        data = ""
        length = 13
        offset = -1
        key = 89
        secondPart = true
      }
      return table
    }

    /**
     * Applies XOR to each char with the key combined with a mask that repeats every 7 positions,
     * picked by i % 7. The result is interned so equal strings share one instance.
     */
    private fun decodeSegment(segment: String, key: Int): String {
      val chars = segment.toCharArray()
      for (i in chars.indices) {
        val mask = when (i % 7) {
          0 -> 6
          1 -> 116
          2 -> 44
          3 -> 74
          4 -> 105
          5 -> 72
          else -> 22
        }
        chars[i] = (chars[i].code xor (key xor mask)).toChar()
      }
      return String(chars).intern()
    }

    /**
     * Picks the cache slot from index XOR salt XOR a fixed constant, kept to 16 bits. Two key
     * bytes come from seed XOR salt: the low byte is used at even positions and the next byte at
     * odd ones. Each has the offset chosen by the first char's low byte subtracted from it. After
     * each char is XORed, its key is rotated right 3 bits within a byte and mixed with the decoded
     * char, so every output char depends on the ones before it at the same parity.
     */
    private fun decryptString(index: Int, seed: Int, salt: Int): String {
      val slot = (index xor salt xor 0xffffcdba.toInt()) and 0xffff
      if (stringCache[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        val offset = when (chars[0].code and 0xff) {
          0 -> 150
          1 -> 142
          2 -> 239
          3 -> 17
          4 -> 212
          5 -> 118
          6 -> 137
          7 -> 12
          8 -> 174
          9 -> 119
          10 -> 101
          11 -> 50
          12 -> 121
          13 -> 225
          14 -> 226
          15 -> 1
          16 -> 223
          17 -> 187
          18 -> 71
          19 -> 59
          20 -> 248
          21 -> 211
          22 -> 246
          23 -> 168
          24 -> 250
          25 -> 67
          26 -> 133
          27 -> 245
          28 -> 41
          29 -> 154
          30 -> 29
          31 -> 254
          32 -> 95
          33 -> 249
          34 -> 231
          35 -> 158
          36 -> 102
          37 -> 8
          38 -> 141
          39 -> 185
          40 -> 207
          41 -> 76
          42 -> 65
          43 -> 51
          44 -> 93
          45 -> 163
          46 -> 120
          47 -> 164
          48 -> 230
          49 -> 222
          50 -> 159
          51 -> 113
          52 -> 19
          53 -> 116
          54 -> 238
          55 -> 96
          56 -> 45
          57 -> 97
          58 -> 62
          59 -> 35
          60 -> 33
          61 -> 146
          62 -> 182
          63 -> 98
          64 -> 92
          65 -> 38
          66 -> 3
          67 -> 219
          68 -> 79
          69 -> 134
          70 -> 64
          71 -> 136
          72 -> 115
          73 -> 143
          74 -> 73
          75 -> 117
          76 -> 88
          77 -> 128
          78 -> 107
          79 -> 108
          80 -> 233
          81 -> 85
          82 -> 171
          83 -> 127
          84 -> 255
          85 -> 66
          86 -> 110
          87 -> 218
          88 -> 7
          89 -> 9
          90 -> 53
          91 -> 90
          92 -> 210
          93 -> 28
          94 -> 56
          95 -> 240
          96 -> 114
          97 -> 208
          98 -> 232
          99 -> 24
          100 -> 188
          101 -> 5
          102 -> 160
          103 -> 111
          104 -> 217
          105 -> 204
          106 -> 155
          107 -> 84
          108 -> 22
          109 -> 170
          110 -> 44
          111 -> 49
          112 -> 0
          113 -> 57
          114 -> 144
          115 -> 80
          116 -> 199
          117 -> 157
          118 -> 81
          119 -> 214
          120 -> 31
          121 -> 20
          122 -> 91
          123 -> 192
          124 -> 16
          125 -> 138
          126 -> 179
          127 -> 234
          128 -> 181
          129 -> 18
          130 -> 193
          131 -> 10
          132 -> 147
          133 -> 105
          134 -> 75
          135 -> 194
          136 -> 27
          137 -> 215
          138 -> 30
          139 -> 221
          140 -> 13
          141 -> 145
          142 -> 156
          143 -> 99
          144 -> 103
          145 -> 242
          146 -> 178
          147 -> 202
          148 -> 152
          149 -> 235
          150 -> 100
          151 -> 237
          152 -> 68
          153 -> 125
          154 -> 55
          155 -> 42
          156 -> 109
          157 -> 48
          158 -> 236
          159 -> 198
          160 -> 39
          161 -> 63
          162 -> 61
          163 -> 2
          164 -> 161
          165 -> 52
          166 -> 124
          167 -> 86
          168 -> 220
          169 -> 201
          170 -> 87
          171 -> 34
          172 -> 37
          173 -> 104
          174 -> 228
          175 -> 26
          176 -> 253
          177 -> 229
          178 -> 243
          179 -> 83
          180 -> 183
          181 -> 140
          182 -> 14
          183 -> 78
          184 -> 122
          185 -> 189
          186 -> 149
          187 -> 173
          188 -> 131
          189 -> 89
          190 -> 126
          191 -> 77
          192 -> 209
          193 -> 186
          194 -> 139
          195 -> 23
          196 -> 190
          197 -> 74
          198 -> 197
          199 -> 172
          200 -> 175
          201 -> 151
          202 -> 216
          203 -> 176
          204 -> 70
          205 -> 36
          206 -> 247
          207 -> 32
          208 -> 162
          209 -> 123
          210 -> 184
          211 -> 43
          212 -> 54
          213 -> 72
          214 -> 21
          215 -> 11
          216 -> 58
          217 -> 206
          218 -> 252
          219 -> 169
          220 -> 47
          221 -> 129
          222 -> 4
          223 -> 46
          224 -> 213
          225 -> 153
          226 -> 148
          227 -> 166
          228 -> 132
          229 -> 6
          230 -> 135
          231 -> 15
          232 -> 40
          233 -> 241
          234 -> 200
          235 -> 167
          236 -> 244
          237 -> 224
          238 -> 25
          239 -> 195
          240 -> 180
          241 -> 69
          242 -> 191
          243 -> 227
          244 -> 205
          245 -> 165
          246 -> 94
          247 -> 203
          248 -> 251
          249 -> 82
          250 -> 60
          251 -> 196
          252 -> 106
          253 -> 177
          254 -> 112
          else -> 130
        }
        val mixed = seed xor salt
        var evenKey = (mixed and 0xff) - offset
        // Wraps the difference back into 0..255, so a low byte of 10 with an offset of 150 gives
        // -140 + 256 = 116.
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) oddKey += 256
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Interning stores a single shared instance, and the non-null cache entry means the next
        // call with the same slot skips decoding.
        stringCache[slot] = String(chars).intern()
      }
      return stringCache[slot]!!
    }
  }

  val users: IViewableMap<ClientId, RdUserModel>
    get() = myUsers

  val connectableUsers: IViewableMap<ClientId, ConnectableUser>
    get() = myConnectableUsers

  /**
   * Returns a snapshot Map of connected users
   */
  val connectedUsers: Map<ClientId, ConnectableUser>
    get() {
      // Copies the map before filtering, so the result does not change when users connect,
      // disconnect or leave afterwards.
      return myConnectableUsers.toMap().filter {
        it.value.connected.value
      }
    }

  val userProperties: IViewableMap<RdUserId, RdUserProperties>
    get() = myUserProperties

  val followers: IViewableMap<ClientId, ClientId>
    get() = myFollowers

  private var nextId = 0

  private val myUsers = ViewableMap<ClientId, RdUserModel>()
  private val myUserProperties = ViewableMap<RdUserId, RdUserProperties>()
  /**
   * Each follower has at most one entry, so a user can follow only one other user at a time, while
   * any number of users may map to the same target.
   */
  private val myFollowers = ViewableMap<ClientId, ClientId>() // L->R => 'left is following right'
  private val myConnectableUsers = ViewableMap<ClientId, ConnectableUser>()

  val telephonyUsersCounter = OptProperty(0)

  init {
    // Mirrors every entry added to or removed from myUsers into myConnectableUsers for this
    // manager's lifetime. Each mirrored user starts out with connected set to true.
    myUsers.flowInto(this.lifetime, myConnectableUsers) { user -> ConnectableUser(user, Property(true)) }
  }

  private val occupiedColorBuckets: MutableList<Int> = mutableListOf()

  /**
   * Registers the local client id under the name from the backend settings, tied to the given
   * lifetime.
   */
  protected fun initializeHostUser(lifetime: Lifetime) {
    val displayName = BackendUserSettings.getHostUserName()
    registerUser(lifetime, ClientId.localId, displayName)
  }

  /**
   * To register a host, see [initializeHostUser]
   */
  fun registerUser(lifetime: Lifetime, clientId: ClientId, userName: String) {
    assertIsDispatchThread()

    // A duplicate client id trips this assertion; when assertions are off, the code goes on and
    // overwrites the existing model.
    assert(!users.containsKey(clientId)) {
      decryptString(-673961940 + 13386, -673961940 + 6438, 135193359520200L.toInt()) + clientId
    }
    // Passes the buckets already taken so the helper can choose with them in mind. The chosen
    // bucket is recorded so that later users see it as taken.
    val colorBucket = CodeWithMeColors.calculateColorBucketForUser(userName, occupiedColorBuckets)
    occupiedColorBuckets.add(colorBucket)

    val rdUserId = RdUserId(clientId.value)

    val rdUserProperties = RdUserProperties()
    // The view is set up before the model is put into myUsers, so the connectable entry created
    // from that put is seen here. Its connected flag then flows into rdUserProperties.connected
    // until the entry is removed or the lifetime ends.
    connectableUsers.view(lifetime) { connectableUserLifetime, event ->
      if (event.key.value == rdUserId.clientIdValue) event.value.connected.flowInto(connectableUserLifetime, rdUserProperties.connected)
    }
    // The properties are stored before the model, so any subscriber to users that reacts to this
    // client can already find its userProperties entry.
    myUserProperties[rdUserId] = rdUserProperties

    val rdUserModel = RdUserModel(rdUserId, userName, colorBucket)
    myUsers[clientId] = rdUserModel

    LOG.debug {
      decryptString(-673961940 + 13387, 673961940 + 205, 135193359520200L.toInt()) + userName +
      decryptString(-673961940 + 13384, 673961940 - 12285, 135193359520200L.toInt()) + clientId.value
    }
    // Undoes the registration when the lifetime ends. It frees the color bucket and removes the
    // model, which also removes the connectable entry and ends the nested view. It also removes
    // the properties, this user's own follow target, and the follow entry of every user who was
    // following this one.
    lifetime.onTermination {
      assertIsDispatchThread()
      assert(users.containsKey(clientId)) {
        decryptString(-1164425880 - 16715, -1164425880 - 16988, 140158832200122L.toInt()) + clientId.value
      }
      LOG.debug {
        decryptString(-1164425880 - 16714, -1164425880 - 12507, 140158832200122L.toInt()) + userName +
        decryptString(-1164425880 - 16713, 1164425880 - 13368, 140158832200122L.toInt()) + clientId.value
      }
      occupiedColorBuckets.remove(colorBucket)
      myUsers.remove(clientId)
      myUserProperties.remove(rdUserId)
      myFollowers.remove(clientId)
      // Iterates over a copied list because removing entries while iterating over the live map
      // would change it mid-loop.
      followers.toList().forEach {
        if (it.second == clientId) myFollowers.remove(it.first)
      }
    }
  }

  protected abstract fun assertIsDispatchThread()

  /**
   * Throws IllegalStateException through error when the client is not registered, so callers must
   * register users first.
   */
  fun getUser(clientId: ClientId): RdUserModel {
    assertIsDispatchThread()

    return users[clientId] ?: error(decryptString(-1106950036, 1106959526, 12843059152350L.toInt()) + clientId)
  }

  /**
   * Returns null for an unknown id instead of throwing, unlike getUser.
   */
  fun getUserProperties(rdUserId: RdUserId): RdUserProperties? {
    assertIsDispatchThread()

    return userProperties[rdUserId]
  }

  @Deprecated("Do not use. To be removed after ClientId -> RdUserId")
  fun getUserProperties(clientId: ClientId): RdUserProperties {
    assertIsDispatchThread()

    // Builds the RdUserId from the client id value, the same mapping registerUser uses, and throws
    // if no entry exists.
    return userProperties[RdUserId(clientId.value)]
           ?: error(decryptString(-169473510 - 16805, -169473510 - 30809, 67937962165701L.toInt()) + clientId)
  }

  /**
   * Both ids must be registered, or getUser throws before the map is touched.
   */
  fun registerFollower(who: ClientId, whom: ClientId) {
    assertIsDispatchThread()
    assert(who != whom) { decryptString(1939311720 + 7877, 1939311720 + 26392, 114587788142234L.toInt()) + who }

    val followerUserModel = getUser(who)
    val followedUserModel = getUser(whom)
    LOG.info(decryptString(1939311720 + 7878, 1939311720 + 14021, 114587788142234L.toInt()) + followerUserModel.name +
             decryptString(1939311720 + 7879, 1939311720 + 1180, 114587788142234L.toInt()) + who +
             decryptString(1939311720 + 7880, 1939311720 + 14721, 114587788142234L.toInt()) + followedUserModel.name +
             decryptString(1939311720 + 7881, 1939311720 + 20691, 114587788142234L.toInt()) + whom)

    // Reads whom's own follow target before the write, so the check below sees the state from
    // before this request.
    val currentFollowing = followers[whom]
    // Observers of followers first see who mapped to whom. If a redirect follows, they see a
    // second change to who's entry.
    myFollowers[who] = whom

    // Stops with the plain edge when whom follows nobody, or when whom already follows who; the
    // second case forms a mutual pair that isFullSyncBetween reports.
    if (currentFollowing == null || currentFollowing == who) return

    // Example: B follows C and A asks to follow B, so A ends up following C. Only one step is
    // resolved here; C's own target is not read.
    myFollowers[who] = currentFollowing

    // Passes the target that was actually set and the model of the user originally requested, so
    // the subclass can react to the redirect.
    onFollowingRetargeted(currentFollowing, who, followedUserModel)
  }

  protected abstract fun onFollowingRetargeted(transitiveFollowId: ClientId, who: ClientId, whomUser: RdUserModel)

  /**
   * getUser throws for an unregistered id. For a registered user who follows nobody, the remove
   * changes nothing.
   */
  fun unregisterFollower(who: ClientId) {
    assertIsDispatchThread()

    val followerUserModel = getUser(who)
    LOG.info(decryptString(-177730920 - 4396, 177764625, 77382603519173L.toInt()) + followerUserModel.name +
             decryptString(-177730920 - 4397, -177730920 - 17087, 77382603519173L.toInt()) + who +
             decryptString(-177730920 - 4398, 177730920 + 18983, 77382603519173L.toInt()))

    myFollowers.remove(who)
  }

  fun isHostFollowingClient(whom: ClientId): Boolean {
    return isFollowing(ClientId.localId, whom)
  }

  fun isClientFollowingHost(who: ClientId): Boolean {
    return isFollowing(who, ClientId.localId)
  }

  /**
   * Checks only the direct entry, not a chain. A user with no entry gets null, which never equals
   * a ClientId, so the result is false.
   */
  fun isFollowing(who: ClientId, whom: ClientId): Boolean {
    return followers[who] == whom
  }

  fun isFullSyncBetween(user1: ClientId, user2: ClientId): Boolean {
    return isFollowing(user1, user2) && isFollowing(user2, user1)
  }

  fun isFullSyncBetweenHostAndClient(client: ClientId): Boolean {
    return isFollowing(ClientId.localId, client) && isFollowing(client, ClientId.localId)
  }

  /**
   * Scans every follow entry and keeps those whose target is whom, so the cost grows with the
   * number of followers in the session.
   */
  fun getFollowers(whom: ClientId): List<ClientId> {
    return followers.entries.filter { it.value == whom }.map { it.key }.toList()
  }

  /**
   * Same scan as getFollowers, with the local client id dropped from the result.
   */
  fun getFollowersWithoutHost(whom: ClientId): List<ClientId> {
    return getFollowers(whom).filter { it != ClientId.localId }.toList()
  }
}
