/*
 * Checks a proposed forwarded port against the ports already registered and returns a
 * PortForwardingResult describing the first problem found, or null when the port is acceptable.
 * validatePort picks a check by configuration kind. Global and per-client direct ports share the
 * direct checks, per-client reversed ports get the reverse checks, and exposed ports get only the
 * range check. Direct and reverse checks run in a fixed order: range, then duplicate, then cycle,
 * so the earliest failing rule decides the result. Error and debug messages come from
 * decryptString, which reads a string table filled when the object initializes and caches each
 * decoded entry.
 */
package com.jetbrains.rdserver.portForwarding.internal

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortDirectionType
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortForwardingResult
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isExposedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isGlobalForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientDirectForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientReversedForwardedPort
import com.jetbrains.rdserver.portForwarding.PortForwardingConfiguration

object ForwardedPortValidator {
  /**
   * Used only behind an isDebugEnabled guard, so the result is logged without paying for message
   * building when debug is off.
   */
  private val logger = Logger.getInstance(ForwardedPortValidator::class.java)

  // Per-position keys used when unpacking the encoded string table
  private val chunkKeys = intArrayOf(112, 42, 117, 114, 19, 37, 73)

  // Key offsets chosen by the first character of an encoded string
  private val stringKeyOffsets = intArrayOf(
    128, 79, 190, 3, 159, 65, 161, 156, 62, 158,
    21, 76, 220, 86, 59, 96, 70, 75, 44, 103,
    235, 110, 232, 135, 98, 134, 185, 5, 210, 7,
    212, 80, 136, 89, 95, 217, 83, 10, 100, 175,
    157, 140, 181, 229, 88, 146, 198, 115, 55, 224,
    124, 17, 25, 182, 121, 207, 203, 68, 74, 51,
    41, 208, 122, 176, 90, 221, 57, 213, 118, 130,
    2, 241, 92, 35, 54, 91, 163, 28, 114, 238,
    251, 126, 178, 191, 255, 246, 125, 99, 77, 8,
    4, 192, 107, 169, 53, 71, 30, 141, 139, 225,
    104, 12, 47, 64, 204, 87, 48, 40, 27, 152,
    226, 72, 242, 142, 214, 16, 38, 46, 0, 187,
    31, 133, 243, 177, 24, 236, 6, 42, 67, 184,
    50, 188, 223, 108, 45, 145, 244, 69, 81, 84,
    160, 97, 174, 106, 250, 211, 245, 73, 11, 49,
    215, 138, 162, 137, 127, 206, 109, 101, 117, 14,
    164, 66, 123, 9, 249, 200, 150, 29, 197, 237,
    168, 82, 1, 13, 228, 58, 230, 105, 247, 151,
    120, 252, 149, 85, 119, 15, 155, 171, 195, 170,
    19, 34, 199, 240, 254, 193, 93, 18, 132, 248,
    112, 172, 33, 153, 144, 239, 56, 22, 165, 196,
    219, 37, 231, 173, 23, 227, 61, 202, 205, 189,
    32, 43, 113, 167, 129, 180, 102, 233, 148, 154,
    143, 39, 253, 36, 111, 209, 201, 52, 147, 216,
    63, 183, 116, 179, 26, 186, 60, 94, 20, 218,
    78, 194, 222, 234, 166, 131,
  )

  /**
   * Both tables have eight slots shared by index: unpackStrings fills encodedStrings, and
   * decryptString fills decodedStrings lazily; any index outside 0..7 throws.
   */
  private val encodedStrings = arrayOfNulls<String>(8)
  private val decodedStrings = arrayOfNulls<String>(8)

  init {
    val count = unpackStrings("", 5, 86, 0)
    // The second call starts at the index the first call returned, so its chunks land in the slots
    // right after the first call's.
    unpackStrings("", 'C'.code, 126, count)
  }

  // Reads length-prefixed chunks from the packed text into the encoded string table
  private fun unpackStrings(packed: String, firstLength: Int, key: Int, startIndex: Int): Int {
    // Walks the packed text chunk by chunk, storing each transformed chunk in the next slot and
    // returning the index after the last one written.
    var index = startIndex
    var length = firstLength
    var position = 0
    while (true) {
      val chars = packed.substring(position, position + length).toCharArray()
      for (j in chars.indices) {
        // The mask is key combined with chunkKeys[j % 7], so the per-character mask repeats every
        // seven characters within a chunk.
        chars[j] = (chars[j].code xor (key xor chunkKeys[j % 7])).toChar()
      }
      encodedStrings[index++] = String(chars).intern()
      position += length
      // After a chunk, the next character holds the next chunk's length; e.g. a 5-character first
      // chunk leaves position 5, the length is read there, and reading resumes at 6.
      if (position >= packed.length) return index
      length = packed[position].code
      position++
    }
  }

  private fun decryptString(first: Int, second: Int, key: Int): String {
    // The slot index is derived from first, key and a fixed constant, masked to 16 bits; it must
    // fall within the eight table slots.
    val index = (first xor key xor 0x7d70) and 0xffff
    // Each slot is decoded at most once; later calls return the cached interned string.
    if (decodedStrings[index] == null) {
      val chars = encodedStrings[index]!!.toCharArray()
      // The low byte of the entry's first character selects the offset subtracted from both
      // starting keys.
      val offset = stringKeyOffsets[chars[0].code and 0xff]
      val mixed = second xor key
      // The low and high bytes of second xor key seed the even and odd keys, wrapped into 0..255;
      // e.g. a byte of 10 with offset 30 gives -20, then 236.
      var evenKey = (mixed and 0xff) - offset
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - offset
      if (oddKey < 0) {
        oddKey += 256
      }
      // Even and odd positions use separate keys, and after each character its key is rotated
      // right by 3 within a byte and mixed with the decoded character, so each output depends on
      // earlier characters of the same parity.
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      decodedStrings[index] = String(chars).intern()
    }
    return decodedStrings[index]!!
  }

  fun validatePort(ports: List<ForwardedPort>, port: ForwardedPort): PortForwardingResult? {
    val configuration = port.configuration
    // Branch order matters only if a configuration matched more than one predicate; the first
    // match wins, and an unknown kind throws IllegalStateException.
    return when {
      configuration.isGlobalForwardedPort() -> validateDirectPort(ports, port)
      configuration.isPerClientDirectForwardedPort() -> validateDirectPort(ports, port)
      configuration.isPerClientReversedForwardedPort() -> validateReversePort(ports, port)
      configuration.isExposedPort() -> validateExposedPort(port)
      else -> error(decryptString(-1696414652, 1696401974, 26360812845366L.toInt()) + configuration::class.simpleName)
    }.also {
      // The logged result may be null, meaning the port passed every check.
      if (logger.isDebugEnabled) {
        logger.debug(decryptString(-1696414651, 1696409072, 26360812845366L.toInt()) + it, null)
      }
    }
  }

  /**
   * Returns PortOutOfValidRange carrying the configured range when the number is outside it,
   * otherwise null.
   */
  fun validatePortInRange(portNumber: Int): PortForwardingResult? {
    val validPortsRange = PortForwardingConfiguration.validPortsRange
    if (portNumber !in validPortsRange) {
      return PortForwardingResult.PortOutOfValidRange(portNumber, PortForwardingConfiguration.validPortsRange)
    }
    return null
  }

  /**
   * Validates direct port.
   *
   * Should check:
   * - if port number is in range?
   * - if direct port already forwarded?
   * - if forwarding will cause cycle?
   */
  private fun validateDirectPort(ports: List<ForwardedPort>, forwardedPort: ForwardedPort): PortForwardingResult? {
    val isDirect = forwardedPort.configuration.isGlobalForwardedPort() ||
                   forwardedPort.configuration.isPerClientDirectForwardedPort()
    // Throws IllegalArgumentException for any other kind; validatePort routes only direct kinds
    // here.
    require(isDirect) { decryptString(2136597956, 2136598465, 36891610683568L.toInt()) + forwardedPort.configuration.javaClass.simpleName }

    val forwardedPortNumber = forwardedPort.targetPortNumber
    val rangeError = validatePortInRange(forwardedPortNumber)

    if (rangeError != null) {
      return rangeError
    }

    // Any matching backend-forwarded port counts as a duplicate, and it is reported before the
    // cycle check runs.
    val originalBackendPorts = ForwardedPortsFilter.filterBackendForwardedPorts(ports, forwardedPortNumber)

    if (originalBackendPorts.isNotEmpty()) {
      return PortForwardingResult.PortAlreadyForwarded(forwardedPortNumber)
    }

    // Reached only for in-range, non-duplicate numbers.
    if (isBackendCyclicForwarding(ports, forwardedPortNumber)) {
      return PortForwardingResult.CyclicForwardingError(forwardedPortNumber)
    }

    return null
  }

  /**
   * Validates reversed port.
   *
   * Should check:
   * - if port number is in range?
   * - if reversed port already forwarded?
   * - if forwarding will cause cycle?
   */
  private fun validateReversePort(ports: List<ForwardedPort>, forwardedPort: ForwardedPort): PortForwardingResult? {
    val isReversed = forwardedPort.configuration.isPerClientReversedForwardedPort()
    // Mirrors validateDirectPort but looks at frontend ports and reversed configurations.
    require(isReversed) { decryptString(-1656357025, 1656361772, 38116178362922L.toInt()) + forwardedPort.configuration.javaClass.simpleName }

    val localPortNumber = forwardedPort.targetPortNumber
    val rangeError = validatePortInRange(localPortNumber)

    if (rangeError != null) {
      return rangeError
    }

    // A non-empty result means the local number is already taken.
    val originalFrontendPorts = ForwardedPortsFilter.filterFrontendForwardedPorts(ports, localPortNumber)

    if (!originalFrontendPorts.isEmpty()) {
      return PortForwardingResult.PortAlreadyForwarded(localPortNumber)
    }

    if (isFrontendCyclicForwarding(ports, localPortNumber)) {
      return PortForwardingResult.CyclicForwardingError(localPortNumber)
    }
    return null
  }

  /**
   * Validates exposed port.
   *
   * Should check:
   * - if port number is in range?
   */
  private fun validateExposedPort(forwardedPort: ForwardedPort): PortForwardingResult? {
    // Exposed ports have no duplicate or cycle rule, so range is the only failure they can report.
    require(forwardedPort.configuration.isExposedPort()) { decryptString(-220916766, -220908853, 82295647465108L.toInt()) + forwardedPort.configuration::class.simpleName }

    val portNumber = forwardedPort.targetPortNumber
    return validatePortInRange(portNumber)
  }

  private fun isCyclicForwarding(
    ports: List<ForwardedPort>,
    portNumber: Int,
  ): Boolean {
    if (isBackendCyclicForwarding(ports, portNumber)) return true
    if (isFrontendCyclicForwarding(ports, portNumber)) return true

    return false
  }

  private fun isBackendCyclicForwarding(
    ports: List<ForwardedPort>,
    portNumber: Int,
  ): Boolean {
    // Collects DIRECT ports filtered by target number and REVERSED ports filtered by counterpart
    // number; if either set is empty, no pair can form a cycle.
    val forwardingPorts = ForwardedPortsFilter.filterForwardedPortsByTargetPortNumber(ports, PortDirectionType.DIRECT, portNumber)
    if (forwardingPorts.isEmpty()) return false

    val forwardedReversePorts = ForwardedPortsFilter.filterForwardedPortsByCounterpartPortNumber(ports, PortDirectionType.REVERSED, portNumber)
    if (forwardedReversePorts.isEmpty()) return false

    // Compares every direct port with every reversed port and stops at the first cyclic pair.
    for (directPort in forwardingPorts) {
      for (reversePort in forwardedReversePorts) {
        if (isPortsCauseCyclicForwarding(directPort, reversePort)) return true
      }
    }

    return false
  }

  private fun isFrontendCyclicForwarding(
    ports: List<ForwardedPort>,
    portNumber: Int,
  ): Boolean {
    // Same pairing as the backend check with the filters swapped: DIRECT ports are filtered by
    // counterpart number and REVERSED ports by target number.
    val forwardingPorts = ForwardedPortsFilter.filterForwardedPortsByCounterpartPortNumber(ports, PortDirectionType.DIRECT, portNumber)
    if (forwardingPorts.isEmpty()) return false

    val forwardedReversePorts = ForwardedPortsFilter.filterForwardedPortsByTargetPortNumber(ports, PortDirectionType.REVERSED, portNumber)
    if (forwardedReversePorts.isEmpty()) return false

    for (directPort in forwardingPorts) {
      for (reversePort in forwardedReversePorts) {
        if (isPortsCauseCyclicForwarding(directPort, reversePort)) return true
      }
    }

    return false
  }

  /**
   * A pair is cyclic only when both target and counterpart numbers match; e.g. direct (8080, 9000)
   * and reversed (8080, 9000) give true, and reversed (8080, 9001) gives false.
   */
  private fun isPortsCauseCyclicForwarding(directPort: ForwardedPort, reversePort: ForwardedPort): Boolean {
    val directTargetPort = directPort.targetPortNumber
    val reverseTargetPort = reversePort.targetPortNumber

    if (directTargetPort != reverseTargetPort) return false

    val directPortCounterpartPort = directPort.counterpartPortNumber
    val reversePortCounterpartPort = reversePort.counterpartPortNumber

    return directPortCounterpartPort == reversePortCounterpartPort
  }
}
