/*
 * Starts the IDE as an unattended remote-development host. premain and start prepare the
 * unattended environment. openProjectIfNeeded then fires the frame-created event and sends the
 * launch arguments through processExternalCommandLine, the same path that later command lines
 * take. That method parses the options, initializes unattended mode, logs and prints connection
 * links, and either opens a project or postpones the welcome frame; a failure becomes a CliResult
 * with exit code 3, and a nonzero result makes openProjectIfNeeded exit the application. Every log
 * and message text comes from an indexed table in the companion, which decode reads and caches in
 * a shared array.
 */
package com.jetbrains.rdserver.unattendedHost

import com.intellij.featureStatistics.fusCollectors.LifecycleUsageTriggerCollector
import com.intellij.ide.AppLifecycleListener
import com.intellij.ide.CliResult
import com.intellij.idea.IdeStarter
import com.intellij.openapi.application.Application
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.ControlFlowException
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.rd.util.lifetime
import com.intellij.openapi.ui.messages.MessagesService
import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import com.intellij.platform.diagnostic.telemetry.helpers.use
import com.intellij.platform.diagnostic.telemetry.impl.span
import com.intellij.remoteDev.tracing.RDCT
import com.intellij.remoteDev.util.RemoteDevProtocolUtil
import com.intellij.remoteDev.util.SshLinkConnectionDetails
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.MethodResolver
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.hostStatus.UnattendedHostStatusData
import com.jetbrains.rdserver.ports.FixedPort
import com.jetbrains.rdserver.ports.PortDefaults
import com.jetbrains.rdserver.ports.PortSpec
import com.jetbrains.rdserver.lux.services.LuxHostService
import com.jetbrains.rdserver.unattendedHost.connection.UnattendedModeManagerImpl
import com.jetbrains.rdserver.unattendedHost.status.UnattendedHostRecentTrackingHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.apache.commons.cli.CommandLine
import org.apache.commons.cli.DefaultParser
import org.apache.commons.cli.Options
import org.apache.commons.cli.ParseException
import java.lang.reflect.InvocationTargetException
import java.net.InetAddress
import java.nio.file.Paths

/**
 * Open for subclasses, which can supply legacyCommandName, a different defaultPort and an
 * onConnectionInitialized hook; isHeadless is final, so every subclass runs with a UI.
 */
open class UnattendedHostStarter : IdeStarter() {
  /**
   * When a subclass returns non-null, start logs a warning that embeds this name and then carries
   * on with normal startup; the base value is null, so no warning appears.
   */
  protected open val legacyCommandName: String?
    get() = null

  final override val isHeadless: Boolean
    get() = false

  /**
   * Used when the parsed command line has no 'p' value, and also handed to
   * UnattendedStarterUtil.start.
   */
  open val defaultPort: PortSpec
    get() = PortDefaults.DEFAULT

  /**
   * The unattended preparation runs before the superclass premain sees the arguments.
   */
  override fun premain(args: List<String>) {
    UnattendedStarterUtil.premain()
    super.premain(args)
  }

  override suspend fun start(args: List<String>) {
    // Only the low 32 bits reach decode, through toInt(); decode xors them with the index to pick
    // a table slot and with the seed to derive the character keys.
    val key = 84973303755724L
    if (legacyCommandName != null) {
      logger.warn(decode(-1670749290 - 1007, 1670749290 - 5103, key.toInt()) + legacyCommandName +
                  decode(-1670749290 - 1010, 1670749290 + 2040, key.toInt()))
    }
    // The utility receives the shared cliOptions before super.start continues the normal IDE
    // startup.
    UnattendedStarterUtil.start(defaultPort, args, cliOptions)
    super.start(args)
  }

  override suspend fun openProjectIfNeeded(
    args: List<String>, app: Application, coroutineScope: CoroutineScope, publisher: AppLifecycleListener,
  ) {
    val key = 137401958800537L
    // Wraps the frame-created notification in a telemetry span.
    span(decode(-1660001550 + -(-19973).toChar().code, -1660001550 + -(-21835).toChar().code, key.toInt())) {
      publisher.appFrameCreated(args)
    }
    // Launched in the supplied scope so the usage trigger does not hold up the command-line
    // processing below.
    coroutineScope.launch {
      LifecycleUsageTriggerCollector.onIdeStart()
    }
    // The launch arguments go through the same handler as later external command lines, with no
    // current directory.
    val result : CliResult = processExternalCommandLine(args, null)
    // The !! throws NullPointerException if the manager has no direct link at this point.
    val link = UnattendedModeManagerImpl.getInstance().remoteDevDirectLink()!!
    if (result.exitCode() == 0) {
      // The hook runs only on success, tied to the application lifetime.
      onConnectionInitialized(application.lifetime, link)
    }
    // Any result message goes to both the log and stdout.
    result.message()?.let {
      logger.info(it)
      println(it)
    }
    if (result.exitCode() != 0) {
      // The exit is queued with invokeLater rather than run here, so this suspend function returns
      // first.
      application.invokeLater { application.exit(true, true, false) }
    }
  }

  /**
   * If it is possible to interact with this instance by running this command again with other arguments.
   */
  override fun canProcessExternalCommandLine(): Boolean = true

  /**
   * Returns a help result for unparsable input or the help option, CliResult(3, report) for
   * exceptions caught in the init step or the final block, and CliResult.OK otherwise; other
   * failures, such as a non-numeric port, propagate to the caller.
   */
  override suspend fun processExternalCommandLine(args: List<String>, currentDirectory: String?): CliResult {
    val key = 15900801641495L

    // Builds a report from the exception message and full stack trace, prints it to stderr between
    // two marker lines, logs it by exception type and returns it with exit code 3.
    fun reportStartupException(e: Throwable): CliResult {
      val reportKey = 55086509046703L
      val message = e.message
      val stackTrace = e.stackTraceToString()
      val report = decode(741462990 + 17443, -741462990 + -(-25398).toChar().code, reportKey.toInt()) + message +
                   decode(741462990 + 17442, -741462990 + -(-21674).toChar().code, reportKey.toInt()) + stackTrace
      System.err.println(decode(741462990 + 17445, -741462990 - 22969, reportKey.toInt()))
      System.err.println(report)
      System.err.println(decode(741462990 + 17444, -741462990 + -(-26063).toChar().code, reportKey.toInt()))
      logStartupException(e)
      return CliResult(3, report)
    }

    // A ParseException becomes a help result instead of propagating.
    val commandLine = try {
      DefaultParser().parse(cliOptions, args.toTypedArray())
    }
    catch (e: ParseException) {
      return printHelpAndExitWithError(
        decode(-832687710 + -(-20185).toChar().code, 832687710 + (-20496).toChar().code, key.toInt()), cliOptions)
    }

    if (commandLine.hasOption(decode(-832687710 + -(-20184).toChar().code, 832687710 + 32447, key.toInt()))) {
      return printHelpAndExitWithError(
        decode(-832687710 + -(-20179).toChar().code, -832687710 + -(-20810).toChar().code, key.toInt()), cliOptions)
    }

    logger.info(decode(-832687710 + -(-20178).toChar().code, 832687710 + 19514, key.toInt()))

    val unattendedModeManager = UnattendedModeManagerImpl.getInstance()
    // No 'p' value falls back to defaultPort; "-p 5990" gives FixedPort(5990). A non-numeric value
    // throws NumberFormatException from toInt, outside any try here.
    val port: PortSpec = when (val p = commandLine.getOptionValue('p')) {
      null -> defaultPort
      else -> FixedPort(p.toInt())
    }
    // When the 'l' value is absent, address stays null; a present value is resolved with
    // InetAddress.getByName.
    val address = commandLine.getOptionValue('l')?.let { InetAddress.getByName(it) }

    // Collects notices handed to prettyPrintLinks alongside the links.
    val messages = mutableListOf<String>()
    // The error field is added whenever it is non-null; for detected values getSshLinkHost fills
    // it with the trace text.
    val sshHost: OptionWithError = getSshLinkHost(commandLine)
    if (sshHost.error != null) {
      messages.add(sshHost.error)
    }
    val sshUser: OptionWithError = getSshLinkUser(commandLine)
    if (sshUser.error != null) {
      messages.add(sshUser.error)
    }
    // An absent value falls back to 22 and records a notice; a non-numeric value throws
    // NumberFormatException from toInt.
    val sshPort: Int =
      if (commandLine.getOptionValue(decode(-832687710 + -(-20181).toChar().code, -832687710 + -(-25026).toChar().code,
                                          key.toInt()))?.toInt() == null) {
        val msg = decode(-832687710 + -(-20180).toChar().code, 832687710 + (-22467).toChar().code, key.toInt())
        logger.trace(msg)
        messages.add(msg)
        22
      }
      else {
        commandLine.getOptionValue(decode(-832687710 + -(-20175).toChar().code, -832687710 - 26158,
                                        key.toInt()))?.toInt()!!
      }

    // True when the option is present or when at most one positional argument exists; for example,
    // one positional argument alone gives true.
    val isFrontend = commandLine.hasOption(
      decode(-832687710 + -(-20174).toChar().code, -832687710 + -(-31881).toChar().code, key.toInt())) ||
                     commandLine.args.size <= 1

    // More than three positional arguments throw IllegalStateException through error(), outside
    // any try, so it propagates.
    if (commandLine.args.size > 3) {
      error(decode(-832687710 + -(-20177).toChar().code, -832687710 - 26441, key.toInt()))
    }

    // Positional 1 is the project path and 2 the project link; index 0 is not read. Both are made
    // absolute against the JVM's working directory, not currentDirectory.
    val welcomeProjectPath : String? = commandLine.args.getOrNull(1).ensureAbsolutePath()
    val welcomeProjectLink : String? = commandLine.args.getOrNull(2).ensureAbsolutePath()

    // The span covers unattended-mode initialization and link reporting; use is inline, so the
    // return inside it leaves processExternalCommandLine.
    TelemetryManager.getTracer(RDCT)
      .spanBuilder(decode(-832687710 + -(-20170).toChar().code, -832687710 - 13189, key.toInt()))
      .use {
        // Any failure here ends processing with exit code 3 before any link is printed.
        val connectionInfo = try {
          unattendedModeManager.initUnattendedMode(address, port)
        }
        catch (e: Throwable) {
          return reportStartupException(e)
        }
        // The process id is both printed to stdout and logged.
        val pid = ProcessHandle.current().pid()
        println(decode(-832687710 + -(-20167).toChar().code, -832687710 - 29009, key.toInt()) + pid)
        logger.info(decode(-832687710 + -(-20166).toChar().code, -832687710 - 17801, key.toInt()) + pid)
        logger.info(decode(-832687710 + -(-20169).toChar().code, -832687710 + -(-29457).toChar().code, key.toInt()) +
                    connectionInfo.address.second)
        // The literal "<hidden>" is logged instead of a value.
        logger.info(decode(-832687710 + -(-20168).toChar().code, -832687710 + -(-26104).toChar().code, key.toInt()) +
                    "<hidden>")
        // The !! throws NullPointerException if no direct link exists; this sits outside the try
        // blocks.
        val tcpLink = unattendedModeManager.remoteDevDirectLink()!!
        logger.info(decode(-832687710 + -(-20163).toChar().code, -832687710 + -(-29544).toChar().code, key.toInt()) +
                    tcpLink)
        val homeDir = PathManager.getHomePath()
        logger.info(decode(-832687710 + -(-20165).toChar().code, 832687710 + (-31779).toChar().code, key.toInt()) +
                    homeDir)
        // Without a project path only the TCP link is printed. With one, SSH connection details
        // from home, path, host, port and user yield HTTP and gateway URLs, which are stored in
        // the status data and printed.
        if (welcomeProjectPath == null) {
          logger.info(decode(-832687710 + -(-20161).toChar().code, -832687710 + -(-22845).toChar().code, key.toInt()))
          prettyPrintLinks(tcpLink, null, null, messages)
        }
        else {
          logger.info(decode(-832687710 + -(-20164).toChar().code, 832687710 + 21049, key.toInt()) + welcomeProjectPath)
          val details = SshLinkConnectionDetails(homeDir, welcomeProjectPath, sshHost.value, sshPort, sshUser.value)
          val httpLink = RemoteDevProtocolUtil.createHttpUrl(details.toParams())
          logger.info(decode(-832687710 + -(-20159).toChar().code, -832687710 + -(-21708).toChar().code, key.toInt()) +
                      httpLink)
          val projectLink = RemoteDevProtocolUtil.createGatewayUrl(details.toParams())
          logger.info(decode(-832687710 + -(-20158).toChar().code, 832687710 + (-25074).toChar().code, key.toInt()) +
                      projectLink)
          UnattendedHostStatusData.getInstance().setUnattendedLinks(httpLink, projectLink)
          prettyPrintLinks(tcpLink, httpLink, projectLink, messages)
        }
      }

    // From here on, any Throwable is turned into an exit-code-3 report.
    try {
      // the flag value is read through a method resolved at runtime
      val flagArguments = MethodResolver.packArguments(
        decode(-832687710 + -(-20160).toChar().code, 832687710 + (-28744).toChar().code, key.toInt()))
      // Resolves a method by numeric id and this call's key, then invokes it statically with a
      // null receiver.
      val flagMethod = MethodResolver.resolveMethod(3382834625173273963L, key)
      // InvocationTargetException is unwrapped so the report and log show the real cause.
      val flagValue = try {
        flagMethod.invoke(null, *flagArguments) as String?
      }
      catch (e: InvocationTargetException) {
        throw e.targetException
      }
      // Only an explicit true shows the dialog; a null or false flag skips it.
      if (UnattendedModeManagerImpl.toBooleanWithNumerics(flagValue) == true) {
        // invokeAndWait blocks this coroutine until the dialog has been dismissed on the event
        // thread.
        application.invokeAndWait {
          val dialogKey = 41607097797384L
          MessagesService.getInstance().showMessageDialog(
            project = null,
            message = decode(-1749653430 - -(-239).toChar().code, -1749653430 - -(-355).toChar().code, dialogKey.toInt()),
            title = decode(-1749653430 - -(-242).toChar().code, -1749653430 - -(-13092).toChar().code, dialogKey.toInt()),
            options = arrayOf(
              decode(-1749653430 - -(-240).toChar().code, 1749653430 - (-22928).toChar().code, dialogKey.toInt())),
            icon = null,
            doNotAskOption = null
          )
        }
      }

      // Frontend mode or a missing project path only postpones the welcome frame on the event
      // thread; otherwise status renewal starts before the project opens.
      if (isFrontend || welcomeProjectPath == null) {
        application.invokeLater {
          LuxHostService.getInstance().postponeWelcomeFrameShowing()
        }
      }
      else {
        UnattendedHostRecentTrackingHelper.startCommonStatusRenewal()

        val welcomeProject = unattendedModeManager.openProject(welcomeProjectPath)

        // The link may be null when only two positional arguments were given; it is stored as is
        // under the key.
        welcomeProject.putUserData(UnattendedModeManagerImpl.UNATTENDED_HOST_PROJECT_LINK_KEY, welcomeProjectLink)

        logger.info(decode(-832687710 + -(-20155).toChar().code, -832687710 - 27919, key.toInt()) + welcomeProjectPath +
                    decode(-832687710 + -(-20154).toChar().code, 832687710 + 13795, key.toInt()) + welcomeProject.basePath)
      }
    }
    catch (e: Throwable) {
      return reportStartupException(e)
    }

    return CliResult.OK
  }

  /**
   * Empty in the base class; openProjectIfNeeded calls it only when command processing returned
   * exit code 0.
   */
  protected open fun onConnectionInitialized(lifetime: Lifetime, tcpLink: String) {
  }

  /**
   * Returns the explicit option value at once; otherwise detects an address and falls back to a
   * fixed string when detection throws.
   */
  private fun getSshLinkHost(commandLine: CommandLine): OptionWithError {
    val key = 38810408085729L
    commandLine.getOptionValue(decode(-1083555690 - 31720, -1083555690 + -(-26131).toChar().code, key.toInt()))
      ?.let { return OptionWithError(it) }
    var sshHostAddress: String? = null
    var logMessageString: String? = null
    try {
      sshHostAddress = getSshHostAddress()
      logMessageString = decode(-1083555690 - 31721, 1083555690 + (-27288).toChar().code, key.toInt()) + sshHostAddress +
                         decode(-1083555690 - 31722, -1083555690 + -(-18754).toChar().code, key.toInt())
      logger.trace(logMessageString)
    } catch (e: IllegalStateException) {
      // An IllegalStateException is logged as a warning with its message, while any other
      // Throwable is logged as an error with the stack trace.
      logger.warn(decode(-1083555690 - 31731, 1083555690 + (-24031).toChar().code, key.toInt()) + e.message)
    } catch (ex: Throwable) {
      logger.error(decode(-1083555690 - 31732, -1083555690 + -(-32091).toChar().code, key.toInt()), ex)
    }
    // The second field is the traced text only when detection succeeded; when detection threw, it
    // stays null.
    return OptionWithError(sshHostAddress ?: decode(-1083555690 - 31733, -1083555690 - 21661, key.toInt()),
                           logMessageString)
  }

  /**
   * Follows the same pattern as getSshLinkHost: explicit option first, then getUserName, then a
   * fixed fallback string when detection throws.
   */
  private fun getSshLinkUser(commandLine: CommandLine): OptionWithError {
    val key = 82045712848303L
    commandLine.getOptionValue(decode(1047380370 + (-18340).toChar().code, -1047380370 + -(-20736).toChar().code,
                                    key.toInt()))
      ?.let { return OptionWithError(it) }
    var userName: String? = null
    var logMessageString: String? = null
    try {
      userName = getUserName()
      logMessageString = decode(1047380370 + (-18345).toChar().code, 1047380370 + (-30814).toChar().code, key.toInt()) +
                         userName + decode(1047380370 + (-18346).toChar().code, -1047380370 - 24157, key.toInt())
      logger.trace(logMessageString)
    } catch (e: IllegalStateException) {
      logger.warn(decode(1047380370 + (-18343).toChar().code, -1047380370 - 31795, key.toInt()) + e.message)
    } catch (ex: Throwable) {
      logger.error(decode(1047380370 + (-18344).toChar().code, -1047380370 + -(-25469).toChar().code, key.toInt()), ex)
    }
    return OptionWithError(userName ?: decode(1047380370 + (-18333).toChar().code, 1047380370 + 27547, key.toInt()),
                           logMessageString)
  }

  /**
   * Only the last branch passes the throwable to the logger; the first two log a fixed message
   * without a stack trace.
   */
  private fun logStartupException(t: Throwable) {
    val key = 89809123505099L
    // The ProcessCanceledException branch comes first, so it keeps its own message even if it also
    // matches the ControlFlowException check.
    if (t is ProcessCanceledException) {
      logger.error(decode(-1357360920 - -(-29016).toChar().code, -1357360920 - -(-24538).toChar().code, key.toInt()))
    }
    else if (t is ControlFlowException) {
      logger.error(decode(-1357360920 - -(-29013).toChar().code, -1357360920 - -29066, key.toInt()))
    }
    else {
      logger.error(decode(-1357360920 - -(-29014).toChar().code, -1357360920 - -23408, key.toInt()), t)
    }
  }

  companion object {
    /**
     * Seven masks cycled by character position (j % 7), each xored with the current blob's segment
     * key.
     */
    private val segmentMasks = intArrayOf(36, 14, 80, 21, 99, 12, 112)

    /**
     * A 256-entry table indexed by the low byte of an entry's first character; the value read is
     * subtracted from both starting keys in decode.
     */
    private val substitutionTable = intArrayOf(
      100, 68, 208, 90, 74, 149, 53, 62, 201, 7, 51, 16, 92, 245, 225, 193,
      172, 252, 237, 131, 230, 158, 138, 2, 195, 107, 50, 137, 72, 148, 233, 157,
      13, 27, 197, 243, 105, 106, 82, 192, 98, 93, 80, 75, 145, 37, 79, 188,
      83, 15, 118, 161, 24, 153, 213, 239, 147, 170, 141, 214, 38, 55, 122, 86,
      11, 139, 115, 191, 5, 247, 146, 10, 178, 58, 63, 18, 196, 101, 102, 212,
      20, 103, 236, 130, 60, 23, 97, 150, 112, 12, 177, 251, 78, 183, 85, 168,
      250, 228, 167, 185, 244, 222, 71, 44, 41, 235, 45, 180, 224, 124, 19, 3,
      190, 162, 49, 176, 87, 241, 69, 223, 73, 160, 1, 220, 221, 211, 202, 184,
      119, 121, 21, 217, 219, 246, 136, 171, 84, 29, 175, 95, 128, 61, 207, 113,
      127, 40, 25, 174, 64, 123, 173, 32, 91, 179, 166, 140, 189, 31, 199, 67,
      194, 46, 30, 154, 232, 134, 240, 255, 254, 17, 4, 164, 187, 34, 144, 163,
      229, 57, 36, 205, 48, 108, 135, 59, 104, 249, 216, 96, 165, 39, 227, 111,
      198, 203, 151, 56, 76, 26, 14, 117, 155, 156, 66, 210, 88, 52, 42, 182,
      159, 110, 133, 89, 143, 35, 169, 226, 248, 218, 33, 215, 132, 238, 206, 9,
      47, 77, 142, 209, 231, 234, 8, 6, 204, 253, 28, 200, 81, 129, 181, 54,
      22, 0, 43, 70, 126, 242, 94, 116, 152, 99, 114, 109, 186, 125, 120, 65,
    )

    /**
     * Both arrays have 62 slots; init fills encryptedStrings, and decode lazily fills the matching
     * decodedStrings slot.
     */
    private val encryptedStrings: Array<String?> = arrayOfNulls(62)
    private val decodedStrings: Array<String?> = arrayOfNulls(62)

    /**
     * Each blob is a chain of segments; the first segment's length is preset (4, then 43 for the
     * second blob), and each later length is the character just after the previous segment.
     */
    init {
      // The string table is stored as two blobs of length-prefixed, xor-masked segments.
      var blob = ""
      var segmentLength = 4
      var segmentKey = 11
      var secondBlob = false
      var position = -1
      var count = 0
      while (true) {
        // Skips the length character. On the first pass, position goes from -1 to 0, the segment
        // read is [0, 4), position becomes 4, blob[4] gives the next length, and the next segment
        // starts at 5.
        position++
        val chars = blob.substring(position, position + segmentLength).toCharArray()
        for (j in chars.indices) {
          // Unmasks each character with segmentKey xor segmentMasks[j % 7].
          chars[j] = (chars[j].code xor (segmentKey xor segmentMasks[j % 7])).toChar()
        }
        encryptedStrings[count++] = String(chars).intern()
        position += segmentLength
        // count is not reset between blobs, so the second blob's segments continue the slot
        // numbering after the first.
        if (position < blob.length) {
          segmentLength = blob[position].code
          continue
        }
        // Stops after the second blob is exhausted; the first exhaustion switches to the second
        // blob's length and key.
        if (secondBlob) break
        blob = ""
        segmentLength = 43
        segmentKey = 88
        secondBlob = true
        position = -1
      }
    }

    /**
     * Declared after the init block, and Kotlin runs companion initializers in declaration order,
     * so the table is filled before these decode calls run.
     */
    @JvmField
    val cliPrefix: String = decode(1199520648, 1199521728, 45327885309918L.toInt())

    @JvmField
    val canonicalCommandName: String = decode(1199520649, 1199538013, 45327885309918L.toInt())

    /**
     * Shared by instances and subclasses through the companion; protected and JvmStatic.
     */
    @JvmStatic
    protected val logger: Logger = Logger.getInstance(UnattendedHostStarter::class.java)

    /**
     * Built once per class load and shared by start and processExternalCommandLine.
     */
    val cliOptions: Options = buildNoLobbyStarterCliOptions()

    /**
     * A null input stays null rather than resolving to the working directory.
     */
    private fun String?.ensureAbsolutePath(): String? {
      if (this == null) return null
      return Paths.get(this).toAbsolutePath().toString()
    }

    /** Decodes one entry of the string table, caching the result. */
    private fun decode(index: Int, seed: Int, key: Int): String {
      // The slot must land in 0..61, or the array access throws; the cache is keyed only by slot,
      // so the first successful decode fixes that slot's text for all later calls.
      val slot = (index xor key xor 0xffffac6a.toInt()) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The first character is still in its stored form here and picks the shift applied to both
        // starting keys.
        val shift = substitutionTable[chars[0].code and 0xff]
        val mixed = seed xor key
        // Keys wrap into 0..255; for example, a low byte of 16 with a shift of 40 gives -24, which
        // becomes 232.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) oddKey += 256
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            // Rotates the 8-bit key right by 3 and xors in the decoded character, so each even
            // position depends on the preceding even output; a key of 8 rotates to 1 and a key of
            // 1 rotates to 32.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // Interned and cached so repeated lookups return the same String without decoding again.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}
