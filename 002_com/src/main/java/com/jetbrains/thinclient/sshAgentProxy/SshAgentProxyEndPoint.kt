/*
 * Bridges SSH agent requests that arrive over the client protocol to an agent on this machine,
 * after checking the forwarding settings and, when needed, asking the user. appSessionInitialized
 * installs the identity-listing and signing handlers on a background scheduler, then mirrors the
 * forwarding setting into the protocol's enabled flag and keeps it in sync. Each request goes
 * through configureConnectionWithUserNotification, which reuses remembered session parameters or
 * shows a modal dialog, then builds a connection through createConnectionFromParams. Every failure
 * becomes a user notification plus an empty or failure result, never an exception. All log and
 * message text is produced at run time by the companion's decryptString.
 */
package com.jetbrains.thinclient.sshAgentProxy

import com.intellij.notification.Notification
import com.intellij.notification.NotificationType
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.util.NlsContexts
import com.intellij.platform.split.connection.v.h
import com.intellij.ssh.SshConnectionService
import com.intellij.util.application
import com.intellij.util.text.nullize
import com.jcraft.jsch.agentproxy.AgentProxy
import com.jetbrains.codeWithMe.model.FailureSignRequestResult
import com.jetbrains.codeWithMe.model.RequestIdentitiesArg
import com.jetbrains.codeWithMe.model.SignRequestArg
import com.jetbrains.codeWithMe.model.SshAgentProxyModel
import com.jetbrains.codeWithMe.model.SshRequesterProcessInfo
import com.jetbrains.codeWithMe.model.sshAgentProxyModel
import com.jetbrains.rd.framework.createBackgroundScheduler
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.platform.codeWithMe.sshAgentProxy.SshAgentConnection
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IScheduler
import com.jetbrains.rdclient.client.protocol
import com.jetbrains.rdclient.connection.ClientSessionListener
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.sshAgentProxy.state.AuthDialogState
import com.jetbrains.thinclient.sshAgentProxy.state.SshAgentForwardingSettings
import com.jetbrains.thinclient.sshAgentProxy.ui.SshAuthRequestDialog
import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import kotlinx.coroutines.CoroutineScope

/**
 * Listens for client app sessions and serves their SSH agent requests; the coroutine scope it
 * receives is only handed to the authorization dialog.
 */
class SshAgentProxyEndPoint(private val coroutineScope: CoroutineScope) : ClientSessionListener {
  /**
   * Built lazily on the first SpecifiedKey request and then shared by all later requests. The
   * directory supplier is a lambda, so the agent binaries are only located when the connector
   * needs them.
   */
  private val isolatedAgentConnector by lazy {
    IsolatedSshAgentConnector.createConnector(IsolatedSshAgentConnector.createIdeaAskPassSupport()) { MsysSshAgentBinariesLocator.getMsysSshAgentDirectory().toFile() }
  }

  /**
   * Connects to the machine's own agent through the connector factory of SshConnectionService. It
   * returns null, and tells the user, when no connector could be obtained.
   */
  private fun getSshAgentConnection(): SshAgentConnection? {
    // Each method derives its own seed this way; Long.toInt keeps only the low 32 bits, and the
    // seed is passed to every decryptString call in the method together with an index and a key.
    val seed = 49555325829659L.toInt()
    val pair = SshConnectionService.getInstance().agentProxyConnectorFactory.get()
    if (pair != null) {
      if (logger.isTraceEnabled) {
        // The second element of the pair is only logged; the first is what the AgentProxy wraps.
        logger.trace(decryptString(-6841878, -6846708, seed) + pair.second)
      }
      return SshAgentConnectionOverProxy(AgentProxy(pair.first))
    }
    // nope, we were not able to load - let the user know.
    logger.debug { decryptString(-6841879, -6830899, seed) }
    // The missing agent is reported as information rather than a warning, and the caller then
    // treats the request as having no connection.
    notify(PlatformFrontendSplitBundle.message(decryptString(-6841880, 6845207, seed)), NotificationType.INFORMATION)
    return null
  }

  /**
   * Order matters here: both handlers are installed before the enabled flag is published, so the
   * remote side never sees forwarding enabled without handlers in place.
   */
  override fun appSessionInitialized(lifetime: Lifetime, session: ClientAppSession) {
    // The scheduler lives as long as the session lifetime, and both handlers run on it rather than
    // on the protocol thread, because they may block waiting for the dialog.
    val appScheduler = createBackgroundScheduler(lifetime, SshAgentProxyEndPoint::class.java.name)
    val sshProxyModel = session.protocol.sshAgentProxyModel
    initCallbacks(sshProxyModel, appScheduler)
    sshProxyModel.enabled.set(SshAgentForwardingSettings.getInstance().forwardingEnabled)
    // The nested disposable ends the message bus subscription when the session lifetime ends, so
    // later settings changes are not pushed into a dead model.
    val disposable = lifetime.createNestedDisposable()
    application.messageBus.connect(disposable)
      .subscribe(SshAgentForwardingSettingsListener.TOPIC, object : SshAgentForwardingSettingsListener {
        override fun forwardingEnabledChanged(enabled: Boolean) {
          sshProxyModel.enabled.set(enabled)
        }
      })
  }

  /**
   * Both handlers follow the same pattern: get a connection or give up quietly, perform the agent
   * call, and turn any throwable into a warning notification plus a neutral result.
   */
  private fun initCallbacks(sshProxyModel: SshAgentProxyModel, appScheduler: IScheduler) {
    sshProxyModel.requestIdentities.set(null, appScheduler) { _, req: RequestIdentitiesArg ->
      val seed = 33742975069081L.toInt()
      logger.trace { decryptString(1711976564, -1711974891, seed) }
      val connection = configureConnectionWithUserNotification(decryptString(1711976567, 1711989321, seed),
                                                               req.requesterProcess)
      if (connection == null) {
        // A refused or unavailable connection is answered with an empty identity list, which the
        // remote side sees as an agent holding no keys.
        return@set RdTask.fromResult(emptyList())
      }
      try {
        RdTask.fromResult(connection.requestIdentities(req))
      }
      catch (wrapped: Throwable) {
        // The exception message is shown when there is one; otherwise a fixed fallback text is
        // used.
        notify(PlatformFrontendSplitBundle.message(decryptString(1711976566, -1711988098, seed),
                                                   wrapped.message ?: decryptString(1711976571, -1711966373, seed)),
               NotificationType.WARNING)
        logger.warn(decryptString(1711976521, 1711992140, seed), wrapped)
        RdTask.fromResult(emptyList())
      }
    }
    sshProxyModel.signRequest.set(null, appScheduler) { _, req: SignRequestArg ->
      val seed = 81823943619736L.toInt()
      logger.trace { decryptString(521645899, -521660628, seed) + req }
      val agentConnection = configureConnectionWithUserNotification(decryptString(521645900, 521654966, seed),
                                                                    req.requesterProcess)
      if (agentConnection == null) {
        // A failed signing is reported as FailureSignRequestResult instead of a faulted task, so
        // the remote side always gets an ordinary reply.
        return@set RdTask.fromResult(FailureSignRequestResult())
      }
      try {
        val result = agentConnection.sign(req)
        logger.trace { decryptString(521645901, 521661215, seed) }
        RdTask.fromResult(result)
      }
      catch (wrapped: Throwable) {
        notify(PlatformFrontendSplitBundle.message(decryptString(521645902, 521663753, seed),
                                                   wrapped.message ?: decryptString(521645946, -521639846, seed)),
               NotificationType.WARNING)
        logger.warn(decryptString(521645903, 521653514, seed), wrapped)
        RdTask.fromResult(FailureSignRequestResult())
      }
    }
  }

  /**
   * Decision order: forwarding disabled gives null; remembered session parameters that still
   * validate are reused without asking; otherwise a modal dialog decides. The comment argument
   * only appears in the debug line logged when the user declines.
   */
  private fun configureConnectionWithUserNotification(comment: String,
                                                      requesterProcess: SshRequesterProcessInfo): SshAgentConnection? {
    val seed = 56423276525946L.toInt()
    val settings = SshAgentForwardingSettings.getInstance()
    if (!settings.forwardingEnabled) {
      if (logger.isTraceEnabled) {
        logger.trace(decryptString(291168909, 291156389, seed))
      }
      return null
    }

    val currentClientSession = h.R.v().v()
    if (currentClientSession == null) {
      if (logger.isTraceEnabled) {
        logger.trace(decryptString(291168898, 291175793, seed))
      }
    }

    // A fresh AuthDialogState is used when none was saved; the dialog edits this object in place,
    // and it is then stored back below.
    val authDialogState = settings.lastDialogAuthState ?: AuthDialogState()
    val sessionParams = settings.currentSessionParams
    // Only AllowForSession answers ever fill currentSessionParams, so this shortcut skips the
    // dialog for the rest of the session unless the stored key file has since disappeared.
    if (sessionParams != null && isConnectionParametersValid(sessionParams)) {
      if (logger.isTraceEnabled) {
        logger.trace(decryptString(291168899, 291163837, seed) + sessionParams)
      }
      return createConnectionFromParams(sessionParams)
    }
    else {
      if (logger.isTraceEnabled) {
        logger.trace(decryptString(291168896, 291144801, seed))
      }
    }

    var userTrusts = false
    // invokeAndWait blocks the scheduler thread until the dialog closes, so userTrusts is already
    // set when it is read below.
    application.invokeAndWait {
      val dialog = SshAuthRequestDialog(coroutineScope, authDialogState, requesterProcess)
      val result = dialog.show()
      userTrusts = result == DialogWrapper.OK_EXIT_CODE
      if (userTrusts) {
        // State is changed only on OK; on cancel the dialog's edits are not applied.
        dialog.applyChangesToState()
      }
    }
    if (!userTrusts) {
      logger.debug { comment + decryptString(291168897, 291164228, seed) }
      return null
    }
    settings.lastDialogAuthState = authDialogState

    // AllowForThisRequest stores nothing in currentSessionParams, so the next request shows the
    // dialog again.
    when (authDialogState.accessType) {
      ProvideAccessType.AllowForSession -> settings.currentSessionParams = authDialogState.connectionParams
      ProvideAccessType.AllowForThisRequest ->
        if (logger.isTraceEnabled) {
          logger.trace(decryptString(291168902, 291165254, seed))
        }
    }
    return createConnectionFromParams(authDialogState.connectionParams)
  }

  /**
   * Both branches catch every throwable, log it, notify the user and return null, so callers only
   * ever see a connection or null.
   */
  private fun createConnectionFromParams(connectionParams: ConnectionParams): SshAgentConnection? {
    val seed = 89530138807688L.toInt()
    return when (connectionParams.forwardingType) {
      ForwardingType.LocalAgent ->
        try {
          getSshAgentConnection()
        }
        catch (t: Throwable) {
          logger.warn(decryptString(1545508469, 1545505397, seed), t)
          notify(PlatformFrontendSplitBundle.message(decryptString(1545508470, 1545512356, seed),
                                                     t.message ?: decryptString(1545508471, -1545519552, seed)),
                 NotificationType.INFORMATION)
          null
        }

      ForwardingType.SpecifiedKey ->
        try {
          // The shared connector is cleared before adding the key, so it holds only the key of the
          // latest request.
          isolatedAgentConnector.apply {
            this.clearKeys()
            this.addSshKey(File(connectionParams.resolvedKeyPath))
          }.let { SshAgentConnectionOverProxy(AgentProxy(it)) }
        }
        catch (t: Throwable) {
          logger.warn(decryptString(1545508456, -1545519647, seed), t)
          notify(PlatformFrontendSplitBundle.message(decryptString(1545508457, -1545519309, seed),
                                                     t.message ?: decryptString(1545508458, -1545514678, seed)),
                 NotificationType.INFORMATION)
          null
        }
    }
  }

  /**
   * LocalAgent parameters always pass. For SpecifiedKey, a blank keyPath falls back to
   * autodetectedKeyPath, and the chosen path must be non-blank and exist on disk.
   */
  private fun isConnectionParametersValid(connectionParams: ConnectionParams): Boolean {
    val seed = 13977705959349L.toInt()
    logger.trace { decryptString(1882362960, 1882377058, seed) + connectionParams }
    if (connectionParams.forwardingType == ForwardingType.SpecifiedKey) {
      // nullize(true) also turns a whitespace-only path into null, so "  " falls back to the
      // autodetected path.
      val keyPath = connectionParams.keyPath.nullize(true) ?: connectionParams.autodetectedKeyPath
      if (keyPath.isNullOrBlank()) {
        logger.trace { decryptString(1882362963, -1882382895, seed) + connectionParams }
        return false
      }
      if (Files.notExists(Path.of(keyPath))) {
        logger.trace { decryptString(1882362973, 1882385016, seed) + keyPath }
        return false
      }
    }
    logger.trace { decryptString(1882362972, 1882381918, seed) }
    return true
  }

  /**
   * Group id and title both come from decryptString; the null argument means the notification is
   * not tied to a project.
   */
  private fun notify(message: @NlsContexts.NotificationContent String, notificationType: NotificationType) {
    val seed = 116001224547347L.toInt()
    Notification(decryptString(-1547171856, 1547165432, seed),
                 PlatformFrontendSplitBundle.message(decryptString(-1547171849, 1547168213, seed)),
                 message,
                 notificationType).notify(null)
  }

  companion object {
    // Strings are stored encrypted; the table is unpacked once when the class is loaded.
    private val encryptedStrings: Array<String?> = run {
      // The table has 43 slots, one for each index that decryptString can select; decryptString's
      // slot arithmetic must land in this range.
      val strings = arrayOfNulls<String>(43)
      var count = 0
      var blob = ""
      var blobKey = 36
      var lastBlob = false
      var position = -1
      var chunkLength = 14
      while (true) {
        position++
        val chars = blob.substring(position, position + chunkLength).toCharArray()
        var charIndex = 0
        do {
          // The mask repeats every seven characters, so character 0 and character 7 are combined
          // with the same value, 97.
          val mask = when (charIndex % 7) {
            0 -> 97
            1 -> 43
            2 -> 49
            3 -> 108
            4 -> 102
            5 -> 6
            else -> 14
          }
          // Each character is XORed with blobKey XOR mask, and applying the same XOR again
          // restores the stored form.
          chars[charIndex] = (chars[charIndex].code xor (blobKey xor mask)).toChar()
          charIndex++
        }
        while (charIndex < chars.size)
        strings[count++] = String(chars).intern()
        position += chunkLength
        if (position < blob.length) {
          // The length of the next chunk is read from the character that follows the previous
          // chunk, and the position++ at the top of the loop then skips past it.
          chunkLength = blob[position].code
          continue
        }
        // There are exactly two passes: the first with blobKey 36, then one more with blobKey 100,
        // after which the loop stops.
        if (lastBlob) break
        lastBlob = true
        blob = ""
        blobKey = 100
        position = -1
        chunkLength = 14
      }
      strings
    }
    /**
     * Lazily filled cache parallel to encryptedStrings; a slot is decoded at most once and
     * afterwards served from here.
     */
    private val decryptedStrings = arrayOfNulls<String>(43)

    private val notificationGroupId = decryptString(-1885682213, -1885699181, 133339668979202L.toInt())
    private val unknownError = decryptString(-1885682216, -1885672457, 133339668979202L.toInt())
    private val logger = Logger.getInstance(SshAgentProxyEndPoint::class.java)

    // Decrypts the table entry selected by index and seed, caching the result.
    private fun decryptString(index: Int, key: Int, seed: Int): String {
      // The slot is index XOR seed XOR 0x5bf0, cut to 16 bits, so several index and seed pairs can
      // address the same slot.
      val slot = (index xor seed xor 0x5bf0) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The low byte of the first stored character selects a shift value from this fixed table;
        // any other value falls through to 160.
        val shift = when (chars[0].code and 0xff) {
          0 -> 193; 1 -> 14; 2 -> 58; 3 -> 117; 4 -> 244; 5 -> 103; 6 -> 201; 7 -> 165
          8 -> 123; 9 -> 202; 10 -> 194; 11 -> 105; 12 -> 40; 13 -> 144; 14 -> 225; 15 -> 113
          16 -> 111; 17 -> 181; 18 -> 132; 19 -> 11; 20 -> 46; 21 -> 150; 22 -> 28; 23 -> 192
          24 -> 255; 25 -> 125; 26 -> 21; 27 -> 126; 28 -> 213; 29 -> 157; 30 -> 152; 31 -> 239
          32 -> 174; 33 -> 87; 34 -> 207; 35 -> 49; 36 -> 120; 37 -> 208; 38 -> 210; 39 -> 230
          40 -> 10; 41 -> 158; 42 -> 71; 43 -> 131; 44 -> 26; 45 -> 110; 46 -> 122; 47 -> 206
          48 -> 163; 49 -> 101; 50 -> 78; 51 -> 223; 52 -> 142; 53 -> 7; 54 -> 141; 55 -> 173
          56 -> 140; 57 -> 209; 58 -> 69; 59 -> 175; 60 -> 156; 61 -> 191; 62 -> 205; 63 -> 250
          64 -> 166; 65 -> 186; 66 -> 23; 67 -> 185; 68 -> 221; 69 -> 88; 70 -> 74; 71 -> 198
          72 -> 116; 73 -> 253; 74 -> 190; 75 -> 169; 76 -> 232; 77 -> 73; 78 -> 222; 79 -> 180
          80 -> 155; 81 -> 42; 82 -> 30; 83 -> 245; 84 -> 204; 85 -> 36; 86 -> 85; 87 -> 50
          88 -> 4; 89 -> 59; 90 -> 149; 91 -> 228; 92 -> 154; 93 -> 218; 94 -> 182; 95 -> 151
          96 -> 102; 97 -> 177; 98 -> 92; 99 -> 100; 100 -> 236; 101 -> 187; 102 -> 214; 103 -> 93
          104 -> 76; 105 -> 216; 106 -> 229; 107 -> 107; 108 -> 114; 109 -> 127; 110 -> 254; 111 -> 60
          112 -> 47; 113 -> 37; 114 -> 139; 115 -> 98; 116 -> 199; 117 -> 138; 118 -> 91; 119 -> 220
          120 -> 97; 121 -> 0; 122 -> 189; 123 -> 247; 124 -> 72; 125 -> 29; 126 -> 1; 127 -> 227
          128 -> 34; 129 -> 211; 130 -> 24; 131 -> 84; 132 -> 54; 133 -> 12; 134 -> 35; 135 -> 231
          136 -> 128; 137 -> 90; 138 -> 6; 139 -> 80; 140 -> 62; 141 -> 9; 142 -> 63; 143 -> 51
          144 -> 38; 145 -> 53; 146 -> 153; 147 -> 119; 148 -> 200; 149 -> 130; 150 -> 184; 151 -> 143
          152 -> 147; 153 -> 168; 154 -> 32; 155 -> 197; 156 -> 248; 157 -> 20; 158 -> 17; 159 -> 176
          160 -> 19; 161 -> 133; 162 -> 137; 163 -> 25; 164 -> 95; 165 -> 56; 166 -> 94; 167 -> 238
          168 -> 99; 169 -> 233; 170 -> 164; 171 -> 55; 172 -> 68; 173 -> 134; 174 -> 64; 175 -> 171
          176 -> 79; 177 -> 249; 178 -> 89; 179 -> 13; 180 -> 179; 181 -> 203; 182 -> 5; 183 -> 109
          184 -> 3; 185 -> 52; 186 -> 162; 187 -> 167; 188 -> 43; 189 -> 115; 190 -> 45; 191 -> 15
          192 -> 170; 193 -> 226; 194 -> 159; 195 -> 108; 196 -> 112; 197 -> 18; 198 -> 57; 199 -> 148
          200 -> 129; 201 -> 215; 202 -> 241; 203 -> 161; 204 -> 61; 205 -> 172; 206 -> 145; 207 -> 82
          208 -> 31; 209 -> 44; 210 -> 188; 211 -> 212; 212 -> 219; 213 -> 106; 214 -> 27; 215 -> 41
          216 -> 146; 217 -> 81; 218 -> 252; 219 -> 65; 220 -> 136; 221 -> 237; 222 -> 8; 223 -> 75
          224 -> 86; 225 -> 224; 226 -> 234; 227 -> 124; 228 -> 235; 229 -> 39; 230 -> 70; 231 -> 196
          232 -> 2; 233 -> 195; 234 -> 48; 235 -> 66; 236 -> 104; 237 -> 217; 238 -> 246; 239 -> 83
          240 -> 178; 241 -> 121; 242 -> 251; 243 -> 243; 244 -> 183; 245 -> 240; 246 -> 118; 247 -> 22
          248 -> 135; 249 -> 16; 250 -> 33; 251 -> 96; 252 -> 242; 253 -> 77; 254 -> 67
          else -> 160
        }
        // The two key bytes come from the low 16 bits of key XOR seed, each reduced by shift
        // modulo 256. For example, a low byte of 0x10 with shift 0x20 gives -16 + 256 = 240.
        val mixed = key xor seed
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate running keys.
        for (position in chars.indices) {
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor evenKey).toChar()
            // After a character is decoded, its key is rotated right by 3 within 8 bits and XORed
            // with the decoded character, so each character depends on all earlier ones at the
            // same parity. For example, key 0x01 becomes 0x20 before that XOR.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
          }
          else {
            chars[position] = (chars[position].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
          }
        }
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}
