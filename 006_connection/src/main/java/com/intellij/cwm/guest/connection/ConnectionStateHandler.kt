/*
 * Reacts to connection state changes on the guest side by showing a dialog that matches the
 * connection code. A declined state is first turned into a terminated state with an exit code and
 * message, and is then handed to updateConnectionState. A terminated state goes through
 * showExitDialog, which moves to the EDT and picks the dialog from the code. That dialog's close
 * callback calls terminate. Every literal text, such as bundle keys and error prefixes, comes from
 * decryptString in the companion, which decodes entries from a table the companion's init builds
 * and caches each result.
 */
package com.intellij.cwm.guest.connection

import com.intellij.cwm.frontend.notifications.GuestNotifications
import com.intellij.cwm.plugin.common.CodeWithMeCommonBundle
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.ui.Messages
import com.intellij.platform.split.connection.ConnectionDeclineReason
import com.intellij.util.application
import com.intellij.util.concurrency.ThreadingAssertions
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.connection.ConnectionCode
import com.jetbrains.thinclient.connection.decline.DeclineReasonDescription
import com.jetbrains.thinclient.connection.handler.ConnectionStateHandlerBase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The scope is only passed on to the base class, which owns the coroutine lifecycle.
 */
class ConnectionStateHandler(scope: CoroutineScope) : ConnectionStateHandlerBase(scope) {
  /**
   * Computed once at construction as a decoded prefix followed by the current session's client id,
   * so building the handler needs a current client session for the application.
   */
  private val clientSessionId: String = decryptString(533454900 - (-7836).toChar().code, 533454900 - (-1956).toChar().code, 49464604981710L.toInt()) +
                                        ClientSessionsUtil.getCurrentSession(application).clientId.value

  override fun sessionId(): String = clientSessionId

  /**
   * Only Declined and Terminated react; every other state kind is ignored here.
   */
  override suspend fun onConnectionStateChanged(state: ConnectionStateKind) {
    when (state) {
      is ConnectionStateKind.Declined -> updateConnectionState(toTerminatedState(state))
      is ConnectionStateKind.Terminated -> showExitDialog(state.exitCode, state.message)
      else -> {}
    }
  }

  /**
   * showConnectionDialog asserts the event dispatch thread, so the switch to Dispatchers.EDT is
   * required; ModalityState.any lets the dialog run even while a modal dialog is open.
   */
  suspend fun showExitDialog(exitCode: Int, message: String?) = withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
    // terminate(exitCode) is passed as onClose, so whether the session is terminated depends on
    // whether the chosen branch invokes that callback.
    showConnectionDialog(connectionCodeOf(exitCode), message) { terminate(exitCode) }
  }

  private fun showConnectionDialog(connectionCode: ConnectionCode, message: String?, onClose: (() -> Unit)? = null) {
    ThreadingAssertions.assertEventDispatchThread()

    when (connectionCode) {
      // Accept codes show nothing and never call onClose.
      ConnectionCode.ACCEPT, ConnectionCode.ACCEPT_AGAIN -> {}

      // These codes call onClose at once, with no dialog.
      ConnectionCode.AWAITING_APPROVAL, ConnectionCode.CONNECTION_DECLINED -> {
        onClose?.invoke()
      }

      ConnectionCode.GUEST_LIMIT_REACHED -> GuestNotifications.showGuestLimitReachedDialog(onClose = onClose)

      // This branch shows a blocking error dialog with a title and text from bundle keys, and
      // never calls onClose, so terminate is not run for this code.
      ConnectionCode.CANCEL_DISALLOWED -> Messages.showErrorDialog(
        PlatformFrontendSplitBundle.message(decryptString(-1772459610 - -(-4122).toChar().code, -1772328540 + -(-2327).toChar().code, 76881687010960L.toInt())),
        PlatformFrontendSplitBundle.message(decryptString(-1772459610 - -(-4123).toChar().code, -1772459610 - -(-24977).toChar().code, 76881687010960L.toInt())))

      ConnectionCode.NO_RETRIES_LEFT -> GuestNotifications.showNoRetriesLeftDialog(onClose = onClose)

      ConnectionCode.SESSION_NOT_FOUND -> {
        // A null message throws IllegalArgumentException with a decoded text instead of showing
        // the dialog.
        GuestNotifications.showSessionNotFoundDialog(requireNotNull(message) {
          decryptString(-1772459610 - -(-4124).toChar().code, 1772459610 - (-19992).toChar().code, 76881687010960L.toInt())
        }, onClose)
      }

      ConnectionCode.OTHER_CONTROLLER_LAUNCHED -> {
        GuestNotifications.showCwmConnectionDeclinedDialog(message, onClose = onClose)
      }

      ConnectionCode.CWM_SESSION_ENDED_BY_HOST_WHICH_HAS_FREE_LICENSE -> {
        GuestNotifications.showFreeSessionEndedDialog(onClose = onClose)
      }
      ConnectionCode.KICKED_BY_HOST -> {
        GuestNotifications.showKickedByHostDialog(onClose = onClose)
      }
      ConnectionCode.CWM_SESSION_ENDED_BY_HOST -> {
        GuestNotifications.showSessionEndedByHostDialog(message, onClose = onClose)
      }
      ConnectionCode.HOST_EXIT -> {
        GuestNotifications.showCwmHostExitingDialog(message, onClose = onClose)
      }

      // Both timeout codes share one error dialog; when message is null the text falls back to a
      // bundle entry.
      ConnectionCode.LOW_SOCKET_TIMEOUT, ConnectionCode.HIGH_SOCKET_TIMEOUT -> {
        GuestNotifications.showCwmErrorDialog(
          message ?: CodeWithMeCommonBundle.message(decryptString(-1772459610 - -(-4125).toChar().code, -1772459610 - -(-15132).toChar().code, 76881687010960L.toInt())),
          onClose = onClose)
      }

      else -> {
        // Any code without a branch throws IllegalStateException whose text has the session id and
        // then the code.
        error(sessionId() + decryptString(-1772459610 - -(-4126).toChar().code, -1772459610 - -(-17217).toChar().code, 76881687010960L.toInt()) + connectionCode)
      }
    }
  }


  /**
   * Maps only UserDeclined, GuestLimitReached, OtherControllerLaunched and HostExit to connection
   * codes; the message for each comes from DeclineReasonDescription.
   */
  private fun toTerminatedState(state: ConnectionStateKind.Declined): ConnectionStateKind.Terminated {
    val (connectionCode, message) = when (state.reason) {
      ConnectionDeclineReason.UserDeclined -> {
        ConnectionCode.CONNECTION_DECLINED to DeclineReasonDescription(ConnectionDeclineReason.UserDeclined).message()
      }
      ConnectionDeclineReason.GuestLimitReached -> {
        ConnectionCode.GUEST_LIMIT_REACHED to DeclineReasonDescription(ConnectionDeclineReason.GuestLimitReached).message()
      }
      ConnectionDeclineReason.OtherControllerLaunched -> {
        ConnectionCode.OTHER_CONTROLLER_LAUNCHED to DeclineReasonDescription(ConnectionDeclineReason.OtherControllerLaunched).message()
      }
      ConnectionDeclineReason.HostExit -> {
        ConnectionCode.HOST_EXIT to DeclineReasonDescription(ConnectionDeclineReason.HostExit).message()
      }
      else -> error(decryptString(378792300 + 21054, 378792300 + 15070, 132134290046141L.toInt()) + state.reason)
    }
    // The connection code is stored only as its numeric exit code, so showExitDialog has to turn
    // it back with connectionCodeOf.
    return ConnectionStateKind.Terminated(connectionCode.exitCode(), message)
  }

  private companion object {
    /**
     * Holds up to nine encoded entries, filled once in init in the order they appear in the two
     * blocks.
     */
    private val encryptedStrings: Array<String?>
    /**
     * A cache with the same size as encryptedStrings; a slot stays null until decryptString first
     * decodes that index.
     */
    private val decryptedStrings: Array<String?>

    // Unpacks two length-prefixed blocks; each entry is XOR-masked with the block key and a 7-step pattern.
    init {
      // Room for nine entries across both blocks; count keeps running from the first block into
      // the second.
      val strings = arrayOfNulls<String>(9)
      var count = 0
      // Each triple gives the packed text, the length of its first entry and the key XORed into
      // every char of that block.
      for ((packed, firstLength, blockKey) in listOf(Triple("", 2, 48), Triple("", 30, 32))) {
        var position = -1
        var length = firstLength
        while (true) {
          // The increment skips the length char. For example, with firstLength 2 the first entry
          // is chars 0 to 1, char 2 gives the next length, and the next entry starts at char 3.
          position++
          val chars = packed.substring(position, position + length).toCharArray()
          for (j in chars.indices) {
            // The mask cycles with period seven over each entry's chars, so char j and char j+7
            // use the same mask.
            val mask = when (j % 7) {
              0 -> 75
              1 -> 79
              2 -> 80
              3 -> 100
              4 -> 21
              5 -> 93
              else -> 119
            }
            // Each char is XORed with blockKey XOR mask; with blockKey 48 and j = 0 that is 48 xor
            // 75 = 123.
            chars[j] = (chars[j].code xor (blockKey xor mask)).toChar()
          }
          strings[count++] = String(chars).intern()
          position += length
          // The loop stops when the end of an entry reaches the end of the packed text. Otherwise
          // the char there gives the length of the next entry.
          if (position < packed.length) {
            length = packed[position].code
          }
          else break
        }
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(9)
    }

    // Lazily decodes and caches the entry selected by the first and third arguments.
    private fun decryptString(first: Int, second: Int, key: Int): String {
      // Only the low 16 bits are kept, and the result must be below nine or the array access
      // throws; second plays no part in choosing the entry.
      val index = (first xor key xor 0xffff871f.toInt()) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The low byte of the entry's first char selects a seed from a 256-way table; 255 falls
        // through to else.
        val seed = when (chars[0].code and 0xff) {
          0 -> 196; 1 -> 180; 2 -> 170; 3 -> 138; 4 -> 8; 5 -> 6; 6 -> 135; 7 -> 51
          8 -> 237; 9 -> 11; 10 -> 84; 11 -> 136; 12 -> 231; 13 -> 58; 14 -> 108; 15 -> 158
          16 -> 204; 17 -> 220; 18 -> 217; 19 -> 95; 20 -> 249; 21 -> 252; 22 -> 240; 23 -> 69
          24 -> 41; 25 -> 97; 26 -> 206; 27 -> 89; 28 -> 223; 29 -> 155; 30 -> 28; 31 -> 188
          32 -> 167; 33 -> 29; 34 -> 100; 35 -> 176; 36 -> 178; 37 -> 126; 38 -> 150; 39 -> 251
          40 -> 250; 41 -> 197; 42 -> 19; 43 -> 119; 44 -> 209; 45 -> 27; 46 -> 101; 47 -> 201
          48 -> 210; 49 -> 46; 50 -> 191; 51 -> 23; 52 -> 98; 53 -> 239; 54 -> 205; 55 -> 35
          56 -> 2; 57 -> 18; 58 -> 127; 59 -> 139; 60 -> 122; 61 -> 157; 62 -> 187; 63 -> 73
          64 -> 4; 65 -> 118; 66 -> 64; 67 -> 241; 68 -> 130; 69 -> 61; 70 -> 131; 71 -> 154
          72 -> 244; 73 -> 62; 74 -> 71; 75 -> 202; 76 -> 123; 77 -> 59; 78 -> 79; 79 -> 115
          80 -> 66; 81 -> 99; 82 -> 47; 83 -> 37; 84 -> 208; 85 -> 42; 86 -> 110; 87 -> 214
          88 -> 87; 89 -> 124; 90 -> 253; 91 -> 149; 92 -> 137; 93 -> 72; 94 -> 44; 95 -> 200
          96 -> 221; 97 -> 63; 98 -> 134; 99 -> 165; 100 -> 248; 101 -> 111; 102 -> 172; 103 -> 117
          104 -> 103; 105 -> 218; 106 -> 164; 107 -> 151; 108 -> 168; 109 -> 203; 110 -> 128; 111 -> 233
          112 -> 148; 113 -> 96; 114 -> 183; 115 -> 21; 116 -> 243; 117 -> 246; 118 -> 20; 119 -> 22
          120 -> 161; 121 -> 212; 122 -> 14; 123 -> 216; 124 -> 159; 125 -> 56; 126 -> 173; 127 -> 67
          128 -> 194; 129 -> 174; 130 -> 156; 131 -> 189; 132 -> 55; 133 -> 43; 134 -> 86; 135 -> 36
          136 -> 219; 137 -> 242; 138 -> 224; 139 -> 68; 140 -> 53; 141 -> 82; 142 -> 238; 143 -> 109
          144 -> 10; 145 -> 193; 146 -> 195; 147 -> 13; 148 -> 226; 149 -> 49; 150 -> 5; 151 -> 140
          152 -> 120; 153 -> 141; 154 -> 50; 155 -> 133; 156 -> 152; 157 -> 230; 158 -> 31; 159 -> 74
          160 -> 213; 161 -> 17; 162 -> 76; 163 -> 112; 164 -> 54; 165 -> 160; 166 -> 15; 167 -> 7
          168 -> 153; 169 -> 229; 170 -> 1; 171 -> 116; 172 -> 254; 173 -> 192; 174 -> 207; 175 -> 235
          176 -> 234; 177 -> 80; 178 -> 60; 179 -> 107; 180 -> 171; 181 -> 85; 182 -> 225; 183 -> 162
          184 -> 211; 185 -> 146; 186 -> 34; 187 -> 236; 188 -> 166; 189 -> 26; 190 -> 186; 191 -> 232
          192 -> 39; 193 -> 83; 194 -> 190; 195 -> 185; 196 -> 70; 197 -> 199; 198 -> 227; 199 -> 113
          200 -> 30; 201 -> 125; 202 -> 25; 203 -> 175; 204 -> 163; 205 -> 132; 206 -> 255; 207 -> 90
          208 -> 48; 209 -> 121; 210 -> 184; 211 -> 33; 212 -> 91; 213 -> 105; 214 -> 142; 215 -> 78
          216 -> 182; 217 -> 3; 218 -> 40; 219 -> 9; 220 -> 114; 221 -> 24; 222 -> 104; 223 -> 179
          224 -> 222; 225 -> 169; 226 -> 38; 227 -> 16; 228 -> 245; 229 -> 81; 230 -> 32; 231 -> 181
          232 -> 77; 233 -> 106; 234 -> 247; 235 -> 88; 236 -> 145; 237 -> 0; 238 -> 52; 239 -> 45
          240 -> 12; 241 -> 215; 242 -> 129; 243 -> 177; 244 -> 102; 245 -> 75; 246 -> 92; 247 -> 65
          248 -> 198; 249 -> 143; 250 -> 228; 251 -> 94; 252 -> 57; 253 -> 93; 254 -> 147
          else -> 144
        }
        // The low byte of second XOR key starts the key for even positions, and the next byte
        // starts the key for odd positions.
        val mixed = second xor key
        // The subtraction wraps into 0 to 255; for example, a low byte of 10 with seed 20 gives
        // -10, which becomes 246.
        var evenKey = (mixed and 0xff) - seed
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - seed
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions are decoded with two separate key streams that change as decoding
        // goes along.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // The key is rotated right by three bits within a byte and XORed with the char just
            // decoded. So each output char depends on every earlier char at the same parity, and
            // the chars must be handled in order.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Interned and cached, so later calls with the same index return the stored string without
        // decoding again.
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }
}
