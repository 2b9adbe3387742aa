/*
 * Keeps the live list of forwarded ports and adds and removes entries on the event dispatch
 * thread. A direct port is checked against the enabled flag, validated against a snapshot of the
 * current list, logged and then appended. A reverse port follows the same path but also suspends
 * until the connected controller session answers a confirmation request, and it is appended only
 * on a positive answer. Removal marks a port invalid before taking it out of the list. Log and
 * error texts come from decryptString, which decodes entries of the companion's string tables on
 * first use and caches them.
 */
package com.jetbrains.rdserver.portForwarding.internal

import com.intellij.openapi.diagnostic.Logger
import com.intellij.util.application
import com.intellij.util.concurrency.ThreadingAssertions
import com.intellij.util.concurrency.annotations.RequiresEdt
import com.jetbrains.codeWithMe.model.portForwardingModel
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortAlreadyForwardedException
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortDirectionType
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortForwardingManager
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortForwardingResult
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortPresentation
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isExposedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isGlobalForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientReversedForwardedPort
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.util.reactive.IViewableList
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.ViewableList
import com.jetbrains.rdserver.core.protocol
import com.jetbrains.rdserver.portForwarding.PortForwardingConfiguration
import com.jetbrains.rdserver.portForwarding.internal.ForwardedPortsFilter.filterBackendForwardedPorts
import com.jetbrains.rdserver.portForwarding.internal.ForwardedPortsFilter.filterForwardedPortsByTargetPortNumber
import com.jetbrains.rdserver.portForwarding.internal.ForwardedPortsFilter.filterFrontendForwardedPorts
import com.jetbrains.rdserver.portForwarding.internal.configuration.PerClientTcpForwardingConfigurationImpl
import com.jetbrains.rdserver.portForwarding.internal.configuration.PerClientTcpReversedForwardingConfigurationImpl
import com.jetbrains.rdserver.unattendedHost.controllerSessionOrNull

abstract class PortForwardingManagerImpl : LifetimedService(), PortForwardingManager {
  /**
   * Only this class mutates the list; outside code sees it through the read-only forwardedPorts
   * view, which still lets observers react to each add and remove.
   */
  private val mutableForwardedPortsList = ViewableList<ForwardedPortImpl>()
  internal val forwardedPorts: IViewableList<ForwardedPortImpl> get() = mutableForwardedPortsList

  /**
   * Starts false, and both creation paths throw IllegalArgumentException through
   * assertPortForwardingEnabled until it is set to true.
   */
  val portForwardingEnabled: Property<Boolean> = Property(false)

  @Deprecated("Please use tryCreatePort() method instead.")
  protected fun createPort(
    portNumber: Int,
    labels: Set<String>,
    configuration: PortConfiguration,
    presentation: PortPresentation
  ): ForwardedPort {
    // Turns the result-based API into exceptions: Success yields the port, PortAlreadyForwarded
    // becomes PortAlreadyForwardedException carrying the existing port, and any other error
    // becomes IllegalStateException through error().
    return when (val portForwardingResult = createDirectPort(portNumber, configuration, presentation, labels)) {
      is PortForwardingResult.Success -> {
        portForwardingResult.port
      }
      is PortForwardingResult.Error -> {
        when (portForwardingResult) {
          is PortForwardingResult.PortAlreadyForwarded -> {
            val ports = when {
              // Per-client reversed ports are looked up among frontend-side ports and all others
              // among backend-side ones. single() throws unless exactly one port matches.
              configuration.isPerClientReversedForwardedPort -> forwardedPorts.filterFrontendForwardedPorts(portNumber)
              else -> forwardedPorts.filterBackendForwardedPorts(portNumber)
            }
            throw PortAlreadyForwardedException(portForwardingResult.message, ports.single())
          }
          else -> error(portForwardingResult.message)
        }
      }
    }
  }

  /**
   * Steps run in this order: thread assertion, enabled check (which throws rather than returning
   * an error), port construction, validation, logging, append. A null validation result means the
   * port was accepted; any other result is returned unchanged and the list is left untouched.
   */
  protected fun createDirectPort(
    portNumber: Int,
    configuration: PortConfiguration,
    presentation: PortPresentation,
    labels: Set<String> = emptySet(),
  ): PortForwardingResult {
    // toInt keeps the low 32 bits of the literal; this key is combined with each call's id and
    // seed to pick and decode a message.
    val stringKey = 94892901905942L.toInt()
    ThreadingAssertions.assertEventDispatchThread()
    assertPortForwardingEnabled()
    val port = ForwardedPortImpl.create(portNumber, labels, configuration, presentation)
    // toList hands the validator a copy of the list as it stands before this port is added.
    when (val portValidationResult = ForwardedPortValidator.validatePort(forwardedPorts.toList(), port)) {
      null -> {
        /* no-op */
      }
      else -> {
        return portValidationResult
      }
    }
    logger.info("${decryptString(-105511350 - 17961, -105511350 - 29681, stringKey)}$portNumber" +
                "${decryptString(-105511350 - 17948, 105511350 + 25481, stringKey)}${port.configuration::class.java.simpleName}" +
                "${decryptString(-105511350 - 17947, 105511350 + 15736, stringKey)}${getMoniker(configuration)}" +
                "${decryptString(-105511350 - 17950, -105511350 - 20893, stringKey)}$labels")
    // Appending fires the list's add event; it happens only after validation, so rejected ports
    // never reach observers.
    mutableForwardedPortsList += port
    logger.info("${decryptString(-105511350 - 17949, 105511350 + 33142, stringKey)}$portNumber")
    return PortForwardingResult.Success(port)
  }

  /**
   * Like createDirectPort, but because it suspends, the caller must also be on the event dispatch
   * thread when it is invoked. A declined confirmation returns DeclinedByUsers and adds nothing.
   */
  protected suspend fun createReversePort(
    portNumber: Int,
    configuration: PortConfiguration,
    presentation: PortPresentation,
    labels: Set<String> = emptySet(),
  ): PortForwardingResult {
    val stringKey = 31846940270551L.toInt()
    ThreadingAssertions.assertEventDispatchThread()
    assertPortForwardingEnabled()
    val port = ForwardedPortImpl.create(portNumber, labels, configuration, presentation)
    when (val portValidationResult = ForwardedPortValidator.validatePort(forwardedPorts.toList(), port)) {
      null -> {
        /* no-op */
      }
      else -> {
        return portValidationResult
      }
    }
    // Asked only after validation passes, so a port that would be rejected anyway never prompts
    // the users.
    if (!isForwardingConfirmed(portNumber)) {
      return PortForwardingResult.DeclinedByUsers(portNumber)
    }
    mutableForwardedPortsList += port
    logger.info("${decryptString(-242217360 - 25734, 242217360 + 34643, stringKey)}$portNumber")
    return PortForwardingResult.Success(port)
  }

  fun isPortForwardingEnabled() = portForwardingEnabled.value

  @RequiresEdt
  fun removePort(port: ForwardedPort): Boolean {
    val stringKey = 117483475872171L.toInt()
    logger.info("${decryptString(-1059569880 + 41058, 1059569880 - 31316, stringKey)}${port.targetPortNumber}")
    if (forwardedPorts.contains(port)) {
      (port as ForwardedPortImpl).isValid = false
      return mutableForwardedPortsList.remove(port)
    }
    // Guarding the debug call skips decoding two strings and building the message when debug
    // logging is off.
    if (logger.isDebugEnabled) {
      logger.debug(decryptString(-1059569880 + 41057, -1059569880 + 45033, stringKey) + port.targetPortNumber +
                   decryptString(-1059569880 + 41056, -1059569880 + 41922, stringKey), null)
    }
    return false
  }

  @RequiresEdt
  fun getPorts(label: String): List<ForwardedPort> = forwardedPorts.filter { it.labels.contains(label) }

  @RequiresEdt
  fun getPorts(): List<ForwardedPort> = forwardedPorts.toList()

  @RequiresEdt
  @Deprecated("Please use getPorts() method instead or " +
              "consider using methods from one of the dedicated interfaces: " +
              "[GlobalPortForwardingManager] or [PerClientPortForwardingManager]."
  )
  /**
   * Only ports of DIRECT direction whose target number equals the argument are returned.
   */
  fun getPorts(hostPortNumber: Int): List<ForwardedPort> =
    forwardedPorts.filterForwardedPortsByTargetPortNumber(PortDirectionType.DIRECT, targetPortNumber = hostPortNumber)

  private fun assertPortForwardingEnabled() {
    val stringKey = 94509949964723L.toInt()
    require(isPortForwardingEnabled()) { decryptString(-805425150 + 30612, -805425150 + 50367, stringKey) }
  }

  /**
   * URL exposures are described by their exposed URL, TCP forwardings by their type's string form,
   * and any other configuration throws IllegalStateException. Within this class the result is used
   * only in the creation log line.
   */
  private fun getMoniker(configuration: PortConfiguration): String {
    val stringKey = 67808405340817L.toInt()
    return when (configuration) {
      is PortConfiguration.UrlExposure -> configuration.exposedUrl
      is PortConfiguration.TcpForwarding -> configuration.type.toString()
      else -> {
        error("${decryptString(-538304490 - 27487, 538304490 + 31796, stringKey)}${configuration::class.java}")
      }
    }
  }

  /**
   * First checks that the target number lies in the valid range. Global ports outside a per-client
   * context then get a duplicate check and stop. In a per-client context, both per-client TCP
   * configuration kinds also check their preferred number and then duplicates. Anything left must
   * be an exposed port. Example: a global TCP port 8080 with isPerClient false passes the range
   * check, then assertPortNotForwarded(8080), then returns.
   */
  private fun checkPort(port: ForwardedPort, isPerClient: Boolean) {
    val stringKey = 23164706116157L.toInt()
    PortForwardingConfiguration.validPortsRange.contains(port.targetPortNumber).let {
      check(it) {
        "${decryptString(1947438060 + 38958, 1947438060 + 53922, stringKey)}${port.targetPortNumber}" +
        decryptString(1947438060 + 38953, 1947438060 + 46697, stringKey)
      }
    }
    val configuration = port.configuration
    // Non-global ports and global ports in a per-client context both fall through to the
    // type-specific checks below.
    when {
      !configuration.isGlobalForwardedPort -> {
        /* no-op */
      }
      !isPerClient -> {
        assertPortNotForwarded(port.targetPortNumber)
        return
      }
    }
    when (configuration) {
      is PerClientTcpForwardingConfigurationImpl -> {
        if (isPerClient) {
          assertPortNumber(configuration.attributes.preferredPortNumber)
          assertPortNotForwarded(port.targetPortNumber)
          return
        }
      }
    }
    when (configuration) {
      is PerClientTcpReversedForwardingConfigurationImpl -> {
        if (isPerClient) {
          assertPortNumber(configuration.attributes.preferredPortNumber)
          assertPortNotForwarded(port.targetPortNumber)
          return
        }
      }
    }
    // Reached by every configuration not handled above, including the per-client kinds when
    // isPerClient is false; a non-exposed one raises IllegalStateException.
    check(configuration.isExposedPort) {
      "${decryptString(1947438060 + 38952, 1947438060 + 29775, stringKey)}${configuration::class.java.name}"
    }
  }

  /**
   * Raises IllegalStateException through check, with the rejected number in the message.
   */
  private fun assertPortNumber(portNumber: Int) {
    val stringKey = 60530655800496L.toInt()
    val validPortsRange = PortForwardingConfiguration.validPortsRange
    check(portNumber in validPortsRange) {
      "${decryptString(1681759170 - 49448, 1681628100 + 63012, stringKey)}$portNumber"
    }
  }

  /**
   * Same range test as assertPortNumber, but its IllegalStateException message carries both the
   * range and the rejected number.
   */
  private fun assertPortNumberInRange(portNumber: Int) {
    val stringKey = 106114156591211L.toInt()
    val validPortsRange = PortForwardingConfiguration.validPortsRange
    if (portNumber in validPortsRange) {
      return
    }
    error("${decryptString(-1600364700 - 53540, -1600364700 - 31792, stringKey)}${PortForwardingConfiguration.validPortsRange}" +
          "${decryptString(-1600364700 - 53533, 1600364700 + 24783, stringKey)}$portNumber")
  }

  /**
   * Only backend-side ports count as conflicts; the exception carries the first conflicting port
   * found.
   */
  private fun assertPortNotForwarded(portNumber: Int) {
    val stringKey = 42347052938462L.toInt()
    val ports = forwardedPorts.filterBackendForwardedPorts(portNumber)
    if (ports.isNotEmpty()) {
      throw PortAlreadyForwardedException(
        "${decryptString(-1324593420 - 3073, -1324593420 - 16957, stringKey)}$portNumber" +
        decryptString(-1324593420 - 3076, 1324593420 - 9971, stringKey),
        ports.first())
    }
  }

  /**
   * Throws IllegalStateException when no controller session exists. Otherwise it sends the port
   * number through the session protocol's confirmation call and suspends until the answer arrives,
   * logging the answer before returning it.
   */
  private suspend fun isForwardingConfirmed(portNumber: Int): Boolean {
    val stringKey = 53626209053845L.toInt()
    val session = application.controllerSessionOrNull
                  ?: error("${decryptString(-752603940 + 11742, -752603940 - 3060, stringKey)}$portNumber")
    val portForwardingModel = session.protocol.portForwardingModel
    return portForwardingModel.askReverseForwardingConfirmation
      .startSuspending(portNumber)
      .also { value ->
        logger.info("${decryptString(-752603940 + 11689, 752603940 + 5506, stringKey)}$portNumber" +
                    "${decryptString(-752603940 + 11688, -752603940 + 5273, stringKey)}$value")
      }
  }

  companion object {
    // Strings of this class are stored encrypted: they are unpacked when the class loads and decoded on first use.
    private val CHUNK_KEY = intArrayOf(2, 67, 109, 58, 32, 48, 86)

    /**
     * Indexed by the low 8 bits of an encoded string's first character; the table has 256 entries,
     * so every such index is in bounds.
     */
    private val OFFSET_TABLE = intArrayOf(
      195, 15, 139, 205, 188, 181, 219, 203, 226, 27,
      111, 98, 238, 189, 124, 168, 152, 21, 12, 1,
      87, 76, 29, 137, 56, 117, 25, 65, 71, 233,
      140, 116, 190, 135, 81, 207, 106, 23, 50, 200,
      131, 26, 128, 225, 133, 109, 54, 114, 215, 234,
      82, 220, 153, 159, 163, 47, 24, 209, 214, 151,
      52, 102, 67, 46, 51, 18, 60, 5, 73, 138,
      34, 221, 213, 4, 242, 84, 96, 49, 210, 75,
      185, 122, 212, 171, 193, 155, 100, 88, 126, 182,
      244, 136, 173, 69, 108, 218, 130, 105, 162, 150,
      41, 91, 99, 236, 112, 183, 68, 74, 180, 156,
      192, 115, 154, 107, 250, 191, 53, 222, 66, 184,
      62, 196, 79, 198, 37, 202, 118, 201, 127, 19,
      249, 20, 176, 251, 247, 14, 48, 31, 61, 64,
      141, 216, 232, 90, 40, 230, 149, 132, 63, 178,
      0, 16, 97, 43, 174, 119, 11, 32, 92, 104,
      160, 55, 94, 169, 9, 167, 57, 239, 206, 217,
      170, 85, 39, 148, 78, 44, 70, 194, 77, 22,
      86, 142, 7, 248, 211, 42, 95, 6, 144, 45,
      143, 134, 237, 245, 228, 147, 243, 187, 253, 28,
      83, 8, 175, 252, 123, 110, 177, 197, 229, 241,
      2, 179, 235, 240, 254, 158, 208, 204, 165, 3,
      227, 30, 36, 231, 246, 157, 172, 80, 103, 72,
      10, 120, 38, 58, 35, 255, 145, 161, 121, 224,
      13, 17, 59, 146, 164, 89, 101, 129, 199, 186,
      223, 113, 166, 33, 93, 125
    )

    /**
     * Companion initializers run in declaration order, so CHUNK_KEY must be declared above this
     * line for unpackStrings to see it.
     */
    private val encryptedStrings: Array<String?> = unpackStrings()
    /**
     * One cache slot per encoded string; a slot stays null until that string is first decoded.
     */
    private val decryptedStrings = arrayOfNulls<String>(36)

    private val logger = Logger.getInstance(PortForwardingManagerImpl::class.java)

    /**
     * The second blob's strings start at the slot count returned by the first, so both land in one
     * array without overlap.
     */
    private fun unpackStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(36)
      val count = unpackBlob("", 6, 1, strings, 0)
      unpackBlob("", 47, 41, strings, count)
      return strings
    }

    // Every chunk but the first is preceded by a character holding its length.
    private fun unpackBlob(blob: String, firstLength: Int, salt: Int, strings: Array<String?>, start: Int): Int {
      // Each character is XORed with the salt and a CHUNK_KEY entry chosen by its position modulo
      // 7, restarting at position 0 for every chunk. The return value is the next free slot.
      var count = start
      var length = firstLength
      var index = 0
      while (true) {
        val chars = blob.substring(index, index + length).toCharArray()
        for (i in chars.indices) {
          chars[i] = (chars[i].code xor (salt xor CHUNK_KEY[i % 7])).toChar()
        }
        strings[count++] = String(chars).intern()
        index += length
        if (index >= blob.length) {
          return count
        }
        // The code of the length character is the next chunk's length; a code of 5 means the next
        // five characters form one string.
        length = blob[index].code
        index++
      }
    }

    /**
     * The slot index is id xor key xor 0x7630, masked to 16 bits, and must fall within the 36
     * slots. Decoding uses two running keys, one for even and one for odd positions, each starting
     * from a byte of seed xor key minus the table offset.
     */
    private fun decryptString(id: Int, seed: Int, key: Int): String {
      val index = (id xor key xor 0x7630) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        val offset = OFFSET_TABLE[chars[0].code and 0xff]
        val mixed = seed xor key
        // Wraps into 0..255; for example, a low byte of 10 with an offset of 200 gives -190, then
        // 66.
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // Rotates the key right by 3 within 8 bits and mixes in the decoded character; a key
            // of 0x01 becomes 0x20 before the XOR.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Cached after the first decode, so later calls for the same slot return this value and
        // ignore their seed.
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }
}
