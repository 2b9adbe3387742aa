/*
 * Starts the IDE host in unattended remote-development mode, in two phases. premain reads a new-UI
 * value through a reflectively resolved accessor, falls back to true when a file under the config
 * directory is absent, overrides the new UI for this session if the value differs, and switches
 * unattended mode on. start later applies the initial configuration, stores the overridden new-UI
 * value if premain changed it, parses the command line for port and listen address, records
 * restart arguments, and initializes unattended mode inside a telemetry span. The
 * needsToStoreNewUiInStart flag links the two phases, so premain must run before start. All text
 * is kept packed and transformed, then decoded lazily and cached by slot.
 */
package com.jetbrains.rdserver.unattendedHost

import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import com.intellij.remoteDev.tracing.RDCT
import com.intellij.ui.ExperimentalUI
import com.intellij.ui.IconManager
import com.intellij.ui.NewUiValue
import com.intellij.util.Restarter
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.ReflectionBridge
import com.jetbrains.rdserver.ports.FixedPort
import com.jetbrains.rdserver.ports.PortSpec
import com.jetbrains.rdserver.unattendedHost.connection.UnattendedModeManagerImpl
import io.opentelemetry.api.trace.StatusCode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.apache.commons.cli.DefaultParser
import org.apache.commons.cli.Option
import org.apache.commons.cli.Options
import java.lang.reflect.InvocationTargetException
import java.net.InetAddress
import java.util.concurrent.CancellationException
import kotlin.io.path.exists

object UnattendedStarterUtil {

  // Per-position mask applied while unpacking the string table
  private val stringMask = intArrayOf(106, 42, 73, 126, 1, 14, 6)

  // Maps the first character of an entry to the base of its key stream
  private val keyShuffle = intArrayOf(
    160, 69, 157, 212, 245, 77, 138, 106, 38, 63,
    136, 201, 223, 76, 94, 103, 112, 1, 187, 113,
    254, 9, 87, 104, 95, 72, 35, 253, 204, 192,
    186, 23, 235, 81, 242, 122, 36, 115, 156, 43,
    55, 80, 172, 16, 101, 47, 243, 82, 18, 28,
    91, 202, 190, 213, 88, 177, 6, 247, 134, 203,
    163, 173, 2, 46, 52, 197, 230, 119, 56, 178,
    170, 195, 168, 152, 73, 120, 135, 62, 147, 198,
    59, 49, 45, 164, 208, 141, 4, 158, 86, 98,
    58, 174, 12, 31, 64, 121, 102, 182, 250, 175,
    116, 154, 169, 57, 149, 189, 236, 29, 214, 151,
    232, 65, 159, 225, 144, 83, 22, 165, 20, 78,
    33, 89, 54, 92, 226, 200, 7, 219, 79, 48,
    44, 129, 3, 137, 37, 228, 240, 107, 207, 210,
    216, 176, 70, 111, 131, 196, 179, 17, 188, 26,
    237, 124, 67, 100, 150, 39, 90, 19, 132, 227,
    161, 24, 224, 171, 184, 234, 34, 241, 191, 193,
    53, 85, 40, 10, 8, 180, 68, 60, 140, 93,
    51, 96, 238, 233, 248, 199, 118, 99, 221, 30,
    127, 41, 251, 130, 50, 5, 143, 74, 128, 105,
    75, 153, 162, 13, 229, 185, 15, 11, 71, 183,
    125, 0, 220, 109, 139, 126, 167, 110, 84, 217,
    114, 205, 246, 97, 142, 211, 145, 66, 166, 215,
    252, 206, 155, 32, 255, 148, 239, 244, 133, 194,
    181, 222, 218, 14, 108, 61, 27, 146, 249, 123,
    117, 25, 209, 231, 21, 42
  )

  /**
   * Must stay below stringMask, because unpackStringTable reads it during object initialization
   * and would otherwise see it uninitialized.
   */
  private val encryptedStrings: Array<String?> = unpackStringTable()
  /**
   * Cache of decoded strings, indexed by the same slot as encryptedStrings and filled on first
   * use.
   */
  private val decryptedStrings = arrayOfNulls<String>(32)

  private val logger = Logger.getInstance(UnattendedStarterUtil::class.java)
  /**
   * Set only by premain when it overrides the new UI; start reads it to store that value.
   */
  private var needsToStoreNewUiInStart = false

  internal fun premain() {
    // The local key is mixed into both the slot index and the key stream in decryptString, and is
    // passed to resolveMethod.
    val stringKey = 31499896898417L
    // The new UI value is read through a reflectively resolved static accessor
    val accessorArgs = ReflectionBridge.packArgs(decryptString(606723030 + 11899, 606723030 + 20817, stringKey.toInt()))
    val accessor = ReflectionBridge.resolveMethod(4725451366419419661L, stringKey)
    val newUiValueFromArguments = try {
      accessor.invoke(null, *accessorArgs) as String?
    }
    catch (e: InvocationTargetException) {
      // Unwraps the reflective wrapper so callers see the accessor's own exception.
      throw e.targetException
    }
    // A null result here leaves the decision to the config-directory check below.
    var newUiToSet = UnattendedModeManagerImpl.toBooleanWithNumerics(newUiValueFromArguments)

    if (newUiToSet != null) {
      logger.info(decryptString(606723030 + 11898, 606723030 + 31189, stringKey.toInt()) + newUiToSet +
                  decryptString(606723030 + 11901, 606723030 + (-31371).toChar().code, stringKey.toInt()))
    }

    // With no explicit value, an absent file forces true; a present file leaves null, so nothing
    // is overridden.
    if (newUiToSet == null) {
      val literalNewUiPath = PathManager.getConfigDir()
        .resolve(decryptString(606723030 + 11900, -606723030 + -(-30891).toChar().code, stringKey.toInt()))
      if (!literalNewUiPath.exists()) {
        logger.info(decryptString(606723030 + 11902, -606723030 - 24886, stringKey.toInt()))
        newUiToSet = true
      }
    }
    // The override is applied only when it differs from the current state, and only then is the
    // flag raised for start.
    if (newUiToSet != null && newUiToSet != ExperimentalUI.isNewUI()) {
      NewUiValue.overrideNewUiForOneRemDevSession(newUiToSet)
      needsToStoreNewUiInStart = true
    }
    // Unattended mode is enabled whatever the new-UI outcome.
    UnattendedModeManagerImpl.getInstance().setUnattendedMode(true)
  }

  /**
   * Applies the initial configuration values through a reflectively resolved static setter
   */
  private fun setupInitialConfiguration() {
    val stringKey = 35629183190289L
    logger.info(decryptString(-1865519310 - -7429, 1865519310 - 19773, stringKey.toInt()))
    // The trust setter runs only when all projects should be trusted; the two calls below always
    // run, after it.
    if (UnattendedModeManagerImpl.shouldTrustAllProjects) {
      val trustArgs = ReflectionBridge.packArgs(decryptString(-1865519310 - -7428, 1865519310 - 7081, stringKey.toInt()),
                                                decryptString(-1865519310 - -7431, 1865519310 - 22400, stringKey.toInt()))
      val trustSetter = ReflectionBridge.resolveMethod(-4587572397813737706L, stringKey)
      try {
        trustSetter.invoke(null, *trustArgs)
      }
      catch (e: InvocationTargetException) {
        throw e.targetException
      }
    }
    val firstArgs = ReflectionBridge.packArgs(decryptString(-1865519310 - -7430, 1865519310 - 13706, stringKey.toInt()),
                                              decryptString(-1865519310 - -7433, -1865519310 - -7137, stringKey.toInt()))
    val firstSetter = ReflectionBridge.resolveMethod(-4587572397813737706L, stringKey)
    try {
      firstSetter.invoke(null, *firstArgs)
    }
    catch (e: InvocationTargetException) {
      throw e.targetException
    }
    val secondArgs = ReflectionBridge.packArgs(decryptString(-1865519310 - -7432, -1865519310 - -13811, stringKey.toInt()),
                                               decryptString(-1865519310 - -7435, 1865519310 - 22101, stringKey.toInt()))
    val secondSetter = ReflectionBridge.resolveMethod(-4587572397813737706L, stringKey)
    try {
      secondSetter.invoke(null, *secondArgs)
    }
    catch (e: InvocationTargetException) {
      throw e.targetException
    }
  }

  internal fun stripRemoteDevArguments(args: List<String>): Array<String> {
    // With stopAtNonOption set, parsing stops at the first unrecognized token, and that token and
    // the rest are returned as leftover arguments.
    return DefaultParser().parse(buildCommonRemoteModeCliOptions(), args.toTypedArray(), true).args
  }

  internal suspend fun start(defaultPort: PortSpec, args: List<String>, overrideOptionSet: Options? = null) {
    val stringKey = 92748548669541L
    if (application.isHeadlessEnvironment) IconManager.activate(null)

    // Configuration is applied before the install-path check and before any command-line parsing.
    setupInitialConfiguration()

    CustomInstallPathHelper.checkPath()

    if (needsToStoreNewUiInStart) {

      // Runs on the EDT with any modality, so it is not held back by an open modal dialog; it
      // stores the session's current new-UI value as the setting.
      withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
        ExperimentalUI.setNewUI(ExperimentalUI.isNewUI())
      }
    }


    val options = overrideOptionSet ?: buildCommonRemoteModeCliOptions()
    // Unknown tokens are tolerated only with the default options; with an override set they make
    // the parser throw.
    var line = DefaultParser().parse(options, args.toTypedArray(), overrideOptionSet==null)

    // For example, a value of 5990 gives FixedPort(5990); a non-numeric value throws
    // NumberFormatException.
    val portSpec = line.getOptionValue('p')?.let { FixedPort(Integer.parseInt(it)) } ?: defaultPort
    // getByName may perform a name lookup; null leaves the address unspecified.
    var address = line.getOptionValue('l')?.let { InetAddress.getByName(it) }

    // The restart arguments are one fixed entry, then a flag/value pair for the address and
    // another for the port, in that order, so a restart reuses the same settings.
    val argsList = mutableListOf(decryptString(-1270068300 - 607, -1270068300 - -2446, stringKey.toInt()))
    line.getOptionValue('l')?.let {
      argsList.addAll(listOf(decryptString(-1270068300 - 608, 1270068300 + 2756, stringKey.toInt()), it))
    }
    line.getOptionValue('p')?.let {
      argsList.addAll(listOf(decryptString(-1270068300 - 605, 1270068300 - 8285, stringKey.toInt()), it))
    }
    Restarter.setMainAppArgs(argsList)

    val span = TelemetryManager.getTracer(RDCT)
      .spanBuilder(decryptString(-1270068300 - 606, -1270068300 - -10975, stringKey.toInt()))
      .startSpan()
    try {
      span.makeCurrent().use {
        UnattendedModeManagerImpl.getInstance().initUnattendedMode(address, portSpec)
        // Throws if initialization produced no link.
        val directLink = UnattendedModeManagerImpl.getInstance().remoteDevDirectLink()!!
        println(decryptString(-1270068300 - 609, 1270068300 - 1913, stringKey.toInt()) + directLink)
        logger.info(decryptString(-1270068300 - 610, -1270068300 - -10976, stringKey.toInt()) + directLink)
      }
    }
    catch (e: CancellationException) {
      throw e
    }
    catch (e: Throwable) {
      // Any other failure marks the span as failed before rethrowing; finally ends the span in
      // every case.
      span.setStatus(StatusCode.ERROR)
      throw e
    }
    finally {
      span.end()
    }
  }

  /**
   * Builds two options with an empty short name, each taking exactly one argument.
   */
  internal fun buildCommonRemoteModeCliOptions(): Options {
    val stringKey = 133682337936931L
    return Options()
      .addOption(
        Option.builder("").longOpt(decryptString(1480828860 + 5982, 1480828860 - 8441, stringKey.toInt()))
          .desc(decryptString(1480828860 + 5981, -1480828860 - 3832, stringKey.toInt())).hasArg()
          .argName(decryptString(1480828860 + 5980, -1480828860 - 7503, stringKey.toInt())).build()
      )
      .addOption(
        Option.builder("").longOpt(decryptString(1480828860 + 5987, 1480828860 - 7054, stringKey.toInt()))
          .desc(decryptString(1480828860 + 5986, -1480828860 - -2911, stringKey.toInt())).hasArg()
          .argName(decryptString(1480828860 + 5985, -1480828860 - -210, stringKey.toInt())).build()
      )
  }

  // Each packed chunk is a run of entries, every entry after the first prefixed by its length
  private fun unpackStringTable(): Array<String?> {
    val table = arrayOfNulls<String>(32)
    var count = 0
    // Each triple gives a packed chunk, the length of its first entry and the chunk's XOR key.
    for ((packed, firstLength, chunkKey) in listOf(Triple("", 25, 27), Triple("", 4, 63))) {
      var position = 0
      var length = firstLength
      while (true) {
        val chars = packed.substring(position, position + length).toCharArray()
        for (index in chars.indices) {
          // The mask restarts at each entry and cycles every 7 characters; for example, with chunk
          // key 27, index 8 uses stringMask[1]=42, so 27 xor 42 = 49.
          chars[index] = (chars[index].code xor (chunkKey xor stringMask[index % 7])).toChar()
        }
        table[count++] = String(chars).intern()
        position += length
        // Reaching the end closes the chunk; otherwise the next character is the length of the
        // following entry.
        if (position >= packed.length) break
        length = packed[position].code
        position++
      }
    }
    return table
  }

  private fun decryptString(index: Int, seed: Int, key: Int): String {
    // Only the low 16 bits are kept, and the result has to fall in 0..31 to fit both arrays.
    val slot = (index xor key xor 0x4920) and 0xffff
    if (decryptedStrings[slot] == null) {
      val chars = encryptedStrings[slot]!!.toCharArray()
      // The low byte of the first encoded character selects the base subtracted from both starting
      // keys.
      val base = keyShuffle[chars[0].code and 0xff]
      val mixed = seed xor key
      // The even-position key comes from the low byte of seed xor key, and the odd-position key
      // from the next byte, each taken modulo 256; for example, byte 10 with base 20 gives -10 +
      // 256 = 246.
      var evenKey = (mixed and 0xff) - base
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - base
      if (oddKey < 0) oddKey += 256
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // The key rotates right by 3 within one byte and is then XORed with the character just
          // decoded, so each character depends on the earlier ones of the same parity.
          evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      // Interned and cached, so later calls for this slot skip decoding.
      decryptedStrings[slot] = String(chars).intern()
    }
    return decryptedStrings[slot]!!
  }
}
