/*
 * Builds and keeps in sync one row of a port-forwarding table for a single forwarded port.
 * Reactive properties hold the row's port values, name, description, status icon and tooltip,
 * while subclasses decide which port is the target and which the counterpart. When the forwarded
 * port is replaced, reset copies its target port, name and description into the properties and
 * binds later edits back to the port's presentation. asLineInTable builds the controls and maps
 * them onto columns; status changes pushed through updateStateDependentData then redraw the
 * local-port cell as a text box, link or error label. Log text, bundle keys and link prefixes come
 * from two lazily decoded string tables.
 */
package com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data

import com.intellij.icons.AllIcons
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.ui.SimpleTextAttributes
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.portForwardingModel
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeGrid
import com.jetbrains.ide.model.uiautomation.BeLink
import com.jetbrains.ide.model.uiautomation.BeTextBox
import com.jetbrains.ide.model.uiautomation.ValidationStates
import com.jetbrains.rd.platform.codeWithMe.PlatformSplitBundle
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PerClientPortForwardingManager
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isExposedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientReversedForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.socket.ServerSocketPortState
import com.jetbrains.rd.ui.bedsl.link
import com.jetbrains.rd.ui.bedsl.dsl.horizontalGrid
import com.jetbrains.rd.ui.bedsl.dsl.icon
import com.jetbrains.rd.ui.bedsl.dsl.label
import com.jetbrains.rd.ui.bedsl.dsl.richText
import com.jetbrains.rd.ui.bedsl.dsl.setElement
import com.jetbrains.rd.ui.bedsl.dsl.textBox
import com.jetbrains.rd.ui.bedsl.dsl.util.BeMarginsBuilder
import com.jetbrains.rd.ui.bedsl.dsl.util.ValidationCheckResult
import com.jetbrains.rd.ui.bedsl.dsl.withMargin
import com.jetbrains.rd.ui.bedsl.dsl.withValidationRule
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.SequentialLifetimes
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.IOptPropertyView
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.adviseWithPrev
import com.jetbrains.rd.util.reactive.flowInto
import com.jetbrains.rd.util.reactive.whenTrue
import com.jetbrains.rdserver.SplitBackendBundle
import com.jetbrains.rdserver.core.protocol
import com.jetbrains.rdserver.portForwarding.PortForwardingConfiguration
import com.jetbrains.rdserver.portForwarding.internal.ForwardedPortsFilter
import com.jetbrains.rdserver.toRichText
import com.jetbrains.rdserver.unattendedHost.getControllerSession
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.PortForwardingBackendControlCenterColumns
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.PortForwardingStatus
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.PortForwardingStatusProperty
import org.jetbrains.annotations.Nls
import java.util.Locale
import javax.swing.Icon

/**
 * Subclasses supply the direction-specific parts: prefixes, which property is the target port, the
 * hook run on reset, and how the shared local-port grid and remote-port box are placed into the
 * target and counterpart columns.
 */
abstract class ForwardedPortUiData(
  val lifetime: Lifetime,
  forwardedPort: ForwardedPort? = null,
) {

  /**
   * String constants kept in encoded form. Each segment holds chunks; the first chunk length is given,
   * every later chunk is preceded by a character holding its length. Entries are decoded on first use.
   */
  private class EncodedStringTable(
    segments: List<Segment>,
    count: Int,
    private val chunkKeys: IntArray,
    private val substitution: IntArray,
    private val indexKey: Int,
  ) {
    /**
     * One run of packed chunks; key is combined with the table's chunkKeys to undo the first
     * character-level XOR layer in init.
     */
    class Segment(val data: String, val firstChunkLength: Int, val key: Int)

    /**
     * Filled once in init, in segment order, with each chunk after the first XOR layer; indexes
     * run on across segments, so the second segment's entries follow the first's.
     */
    private val encoded = arrayOfNulls<String>(count)
    /**
     * Cache of fully decoded entries, keyed by the same index as encoded, so each entry goes
     * through the second layer at most once.
     */
    private val decoded = arrayOfNulls<String>(count)

    /**
     * Chunk boundaries come from the data itself: after each chunk, the next character's code is
     * the following chunk's length and is skipped. The key cycles per position inside a chunk and
     * restarts at zero for each chunk; with seven chunkKeys, character 9 of a chunk uses
     * chunkKeys[2].
     */
    init {
      var next = 0
      for (segment in segments) {
        var chunkLength = segment.firstChunkLength
        var position = 0
        while (true) {
          // The chunk must fit in the remaining data, since substring throws if position plus
          // chunkLength passes the end.
          val chars = segment.data.substring(position, position + chunkLength).toCharArray()
          var index = 0
          do {
            chars[index] = (chars[index].code xor (segment.key xor chunkKeys[index % chunkKeys.size])).toChar()
            index++
          }
          while (index < chars.size)
          encoded[next++] = String(chars).intern()
          position += chunkLength
          if (position >= segment.data.length) break
          chunkLength = segment.data[position].code
          position++
        }
      }
    }

    /**
     * Maps the selector to an entry by XOR with the low 32 bits of seed and with indexKey, keeping
     * 16 bits; the result must be below count. Once an entry is cached, later calls that reach the
     * same index get the cached string, whatever keyBits they pass.
     */
    fun decode(selector: Int, keyBits: Int, seed: Long): String {
      val salt = seed.toInt()
      val index = (selector xor salt xor indexKey) and 0xffff
      decoded[index]?.let { return it }

      val chars = encoded[index]!!.toCharArray()
      // The first encoded character's low byte picks an offset from the 256-entry substitution
      // table, and that offset is subtracted from both starting keys.
      val offset = substitution[chars[0].code and 0xff]
      val mixed = keyBits xor salt
      // Even positions start from the low byte of keyBits XOR salt, odd positions from the second
      // byte. Both wrap into 0..255; for example a byte of 10 with offset 30 gives -20, which
      // becomes 236.
      var evenKey = (mixed and 0xff) - offset
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - offset
      if (oddKey < 0) oddKey += 256

      // Each parity keeps its own running key, which is rotated right by 3 within 8 bits and then
      // XORed with the character just decoded. Every key depends on earlier output, so decoding
      // must run left to right. For example, key 1 rotates to 32 before the XOR.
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

      // Interning and caching make repeated lookups return the same String instance.
      val result = String(chars).intern()
      decoded[index] = result
      return result
    }
  }

  companion object {
    /**
     * Forty entries from two segments; decoded results serve as debug log text, bundle keys for
     * validation messages, and prefixes for link URLs.
     */
    private val strings = EncodedStringTable(
      listOf(EncodedStringTable.Segment("", 8, 50), EncodedStringTable.Segment("", 12, 62)),
      40,
      intArrayOf(31, 74, 64, 4, 72, 2, 61),
      intArrayOf(
        53, 122, 40, 106, 16, 198, 7, 104, 29, 168,
        72, 68, 38, 109, 19, 62, 203, 186, 147, 80,
        71, 144, 99, 88, 125, 250, 39, 245, 123, 30,
        36, 133, 182, 154, 124, 247, 209, 226, 100, 142,
        121, 26, 239, 140, 37, 63, 21, 180, 169, 208,
        98, 242, 149, 193, 92, 183, 229, 204, 135, 3,
        156, 216, 45, 54, 153, 97, 61, 146, 95, 32,
        191, 189, 138, 44, 237, 119, 200, 58, 137, 94,
        91, 244, 159, 67, 78, 175, 201, 128, 31, 79,
        139, 89, 254, 252, 42, 199, 81, 8, 134, 116,
        107, 187, 86, 129, 196, 49, 46, 50, 70, 113,
        131, 60, 171, 155, 41, 220, 33, 213, 170, 43,
        12, 173, 115, 76, 206, 164, 141, 132, 83, 17,
        185, 23, 160, 234, 74, 48, 52, 22, 85, 230,
        194, 221, 148, 161, 166, 188, 9, 77, 157, 248,
        4, 207, 34, 184, 126, 211, 18, 212, 28, 73,
        101, 25, 15, 225, 20, 235, 75, 214, 210, 181,
        227, 190, 47, 223, 103, 158, 66, 202, 240, 243,
        222, 11, 108, 1, 111, 232, 105, 163, 192, 205,
        162, 197, 177, 233, 65, 2, 215, 120, 178, 241,
        51, 5, 82, 255, 195, 0, 84, 249, 35, 56,
        118, 165, 90, 69, 87, 218, 179, 176, 14, 145,
        64, 96, 143, 231, 110, 102, 27, 112, 150, 13,
        6, 217, 246, 151, 238, 130, 117, 174, 167, 127,
        152, 172, 24, 219, 57, 228, 253, 251, 224, 55,
        236, 10, 59, 93, 136, 114,
      ),
      0xffffbe3b.toInt(),
    )

    /**
     * Three entries, each decoded into a SplitBackendBundle key for one of the tooltip messages
     * below.
     */
    private val tooltipKeys = EncodedStringTable(
      listOf(EncodedStringTable.Segment("", 59, 121)),
      3,
      intArrayOf(31, 60, 43, 1, 76, 115, 33),
      intArrayOf(
        104, 215, 163, 103, 46, 191, 79, 121, 209, 93,
        32, 108, 91, 139, 241, 82, 94, 75, 29, 44,
        57, 10, 122, 185, 36, 98, 147, 38, 165, 40,
        101, 33, 117, 195, 201, 228, 226, 30, 27, 155,
        127, 120, 107, 181, 138, 56, 50, 84, 231, 171,
        55, 166, 60, 174, 12, 77, 137, 160, 202, 172,
        224, 17, 168, 170, 130, 199, 24, 144, 99, 14,
        113, 42, 182, 105, 156, 96, 134, 193, 92, 233,
        175, 159, 71, 162, 68, 142, 48, 18, 196, 89,
        51, 6, 28, 37, 204, 208, 114, 248, 80, 9,
        161, 154, 145, 86, 11, 252, 188, 183, 242, 216,
        78, 90, 218, 177, 213, 229, 19, 26, 54, 211,
        255, 140, 126, 0, 146, 240, 21, 227, 23, 15,
        143, 176, 109, 65, 141, 1, 153, 61, 187, 106,
        110, 25, 217, 246, 88, 125, 52, 225, 20, 234,
        73, 111, 178, 116, 206, 236, 245, 212, 49, 151,
        62, 43, 214, 100, 179, 35, 189, 39, 136, 8,
        150, 192, 83, 167, 169, 129, 115, 64, 244, 34,
        238, 63, 128, 132, 133, 250, 249, 7, 59, 237,
        207, 47, 112, 119, 200, 149, 87, 194, 221, 253,
        157, 5, 148, 219, 97, 184, 3, 235, 232, 85,
        152, 164, 247, 124, 66, 190, 186, 4, 198, 230,
        222, 102, 70, 2, 220, 45, 22, 180, 69, 158,
        81, 41, 74, 76, 72, 131, 203, 53, 205, 239,
        254, 135, 223, 123, 13, 95, 210, 16, 58, 118,
        251, 31, 197, 243, 173, 67,
      ),
      0xffffccd4.toInt(),
    )

    private val logger = Logger.getInstance(ForwardedPortUiData.Companion::class.java)

    /**
     * Shown for the Error status; forwardedIcon is the Success fallback when the port's
     * presentation has no icon of its own.
     */
    private val errorIcon: Icon = AllIcons.General.BalloonError
    private val forwardedIcon: Icon = AllIcons.General.InspectionsOK

    /**
     * The single range check shared by the validators, getValidPortNumberOrNull and
     * advisePortValueUpdate, so all of them accept the same ports.
     */
    private fun isPortNumberValid(portNumber: Int): Boolean {
      return portNumber in PortForwardingConfiguration.getValidPortsRange()
    }

    /**
     * Used both as the error tooltip and as the label text that replaces the local-port cell in
     * the Error state.
     */
    private fun getErrorTooltipMessage(): String {
      return SplitBackendBundle.message(tooltipKeys.decode(-789561443, -789552512, 6950046659401L))
    }

    private fun getReadOnlyTooltipText(): String {
      return SplitBackendBundle.message(tooltipKeys.decode(-326356309, 326341865, 90821704810109L))
    }

    private fun getForwardedStateTooltipMessage(): String {
      return SplitBackendBundle.message(tooltipKeys.decode(-1519777799, -1519779649, 106104391846700L))
    }
  }

  /**
   * Replacing a non-null port triggers reset through init, and every change also redraws the
   * local-port cell through createLocalPortWithUrl.
   */
  val forwardedPortProperty = Property<ForwardedPort?>(forwardedPort)
  val statusProperty = PortForwardingStatusProperty()

  /**
   * Bound to the remote-port text box; its value also ends the URL of direct-port links.
   */
  internal val remotePortValueProperty = Property("")
  /**
   * Edited through the Pending-state text box and shown as link text; for exposed ports it is
   * overwritten with the exposed URL.
   */
  @Nls
  internal val localPortValueProperty = Property("")

  val nameProperty: IProperty<String> = Property("")
  /**
   * When this turns true, the row is locked by updateRowAsReadonly; it is separate from the
   * abstract isReadOnly.
   */
  val isReadOnlyProperty: IProperty<Boolean> = Property(false)

  val descriptionProperty: IProperty<String> = Property("")
  /**
   * Flows into the status icon's tooltip and is rewritten on each status redraw.
   */
  val tooltipProperty = Property<String?>("")
  /**
   * Each next() ends the previous lifetime, so only the most recently reset port receives name and
   * description edits; without this, earlier ports would keep being overwritten.
   */
  private val nameLifetimes = SequentialLifetimes(lifetime)
  private val descriptionLifetimes = SequentialLifetimes(lifetime)

  /**
   * Both port text boxes write their latest validation outcome here, so it reflects whichever box
   * reported last.
   */
  private val myHasError: IOptProperty<Boolean> = OptProperty(false)
  val hasError: IOptPropertyView<Boolean>
    get() = myHasError

  abstract val isReadOnly: Boolean

  abstract val name: String
  abstract val portToForwardOrNull: Int?
  abstract val preferedServerSocketPortNumberOrNull: Int?
  abstract val targetPortPrefix: String

  /**
   * Set from the port's target number on reset; counterpartPortValueProperty is set to the
   * assigned port when the socket state becomes Assigned.
   */
  abstract val targetPortValueProperty: IProperty<String>
  abstract val counterpartPortValueProperty: IProperty<String>

  abstract val counterpartPortPrefix: String

  init {
    // reset runs only when the previous value was a non-null port, so the first notification and
    // switches from null skip it here.
    forwardedPortProperty.adviseWithPrev(lifetime) { prev, _ ->
      if (prev.asNullable != null) {
        reset()
      }
    }
  }

  abstract fun onReset(forwardedPort: ForwardedPort)

  fun reset() {
    // Does nothing while no port is set. The base properties are updated before onReset, so the
    // subclass hook sees the refreshed values.
    val forwardedPort = forwardedPortProperty.value ?: return

    updateTargetPortValueProperty(forwardedPort)
    updateNameProperty(forwardedPort)
    updateDescriptionProperty(forwardedPort)
    onReset(forwardedPort)
  }

  private fun updateTargetPortValueProperty(forwardedPort: ForwardedPort) {
    targetPortValueProperty.set(forwardedPort.targetPortNumber.toString())
  }

  private fun updateNameProperty(forwardedPort: ForwardedPort) {
    val initialName = forwardedPort.presentation.name ?: ""
    // next() ends the old subscription before the new name is set, so that set is never written
    // into the previously bound port.
    val nameLifetime = nameLifetimes.next()
    nameProperty.set(initialName)
    nameProperty.advise(nameLifetime) { newName ->
      forwardedPort.presentation.name = newName
    }
  }

  private fun updateDescriptionProperty(forwardedPort: ForwardedPort) {
    val initialDescription = forwardedPort.presentation.description ?: ""
    val descriptionLifetime = descriptionLifetimes.next()
    descriptionProperty.set(initialDescription)
    descriptionProperty.advise(descriptionLifetime) { newDescription ->
      forwardedPort.presentation.description = newDescription
    }
  }

  /**
   * Mirrors a port text into another property, passing only numbers in the valid range: "8080" is
   * copied if the range includes it, while "abc" or an out-of-range "70000" clears the target to
   * "".
   */
  protected fun advisePortValueUpdate(
    lifetime: Lifetime,
    sourcePortProperty: IProperty<String>,
    portToUpdateProperty: IProperty<String>,
  ) {
    sourcePortProperty.advise(lifetime) { portValue ->
      val portNumber = portValue.toIntOrNull()
      portToUpdateProperty.set(if (portNumber != null && isPortNumberValid(portNumber)) portValue else "")
    }
  }

  /**
   * Returns null for text that is not a number or is outside the valid range; each step is logged
   * at debug level through lambdas, so the text is built only when debug is on.
   */
  protected fun getValidPortNumberOrNull(portString: String): Int? {
    val portNumber = portString.toIntOrNull()
    logger.debug { strings.decode(-1378343434, 1378333042, 118405036743622L) + portNumber }
    if (portNumber == null) {
      logger.debug { strings.decode(-1378343439, 1378326046, 118405036743622L) + portString }
      return null
    }

    val isValid = isPortNumberValid(portNumber)
    logger.debug {
      strings.decode(-1378343440, 1378341672, 118405036743622L) + portString +
      strings.decode(-1378343437, 1378347790, 118405036743622L) + isValid
    }
    if (!isValid) {
      return null
    }

    logger.debug { strings.decode(-1378343438, 1378340936, 118405036743622L) + portNumber }
    return portNumber
  }

  /**
   * A blank local port passes, so the field may be left empty. Otherwise the shared range check
   * runs first, then a duplicate check against frontend ports already forwarded by the controller
   * session's manager.
   */
  open fun getLocalPortTextBoxValidator(
  ): (String) -> ValidationCheckResult {
    return validator@{ portString ->
      if (portString.isBlank()) {
        return@validator ValidationCheckResult(states = ValidationStates.validationPassed)
      }

      val result = validatePortString(portString)
      if (result.states != ValidationStates.validationPassed) {
        return@validator result
      }

      val portNumber = portString.toIntOrNull()
                       ?: return@validator ValidationCheckResult(
                         messageText = SplitBackendBundle.message(strings.decode(-1626878670, 1626873109, 2767585833768L)),
                         states = ValidationStates.validationError)

      if (isFrontendPortAlreadyForwarded(portNumber)) {
        ValidationCheckResult(
          messageText = SplitBackendBundle.message(strings.decode(-1626878671, 1626892004, 2767585833768L)),
          states = ValidationStates.validationError)
      }
      else {
        ValidationCheckResult(states = ValidationStates.validationPassed)
      }
    }
  }

  /**
   * Blank text fails here because it doesn't parse, which is why the local validator handles blank
   * first. The range message takes the number and the range's string form as arguments.
   */
  protected fun validatePortString(portString: String): ValidationCheckResult {
    val portNumber = portString.toIntOrNull()
    return when {
      portNumber == null ->
        ValidationCheckResult(messageText = SplitBackendBundle.message(strings.decode(957459779, -957469168, 52212959941484L)),
                              states = ValidationStates.validationError)

      !isPortNumberValid(portNumber) ->
        ValidationCheckResult(messageText = PlatformSplitBundle.message(strings.decode(957459778, -957478945, 52212959941484L), portNumber,
                                                                        PortForwardingConfiguration.getValidPortsRange().toString()),
                              states = ValidationStates.validationError)

      else -> ValidationCheckResult(states = ValidationStates.validationPassed)
    }
  }

  /**
   * There is no blank exception here, so an empty remote port is an error. toInt below cannot
   * throw, because only parseable numbers pass validatePortString.
   */
  open fun getRemotePortTextBoxValidator(
  ): (String) -> ValidationCheckResult {
    return validator@{ portString ->
      val result = validatePortString(portString)
      if (result.states != ValidationStates.validationPassed) {
        return@validator result
      }

      if (isBackendPortAlreadyForwarded(portString.toInt())) {
        ValidationCheckResult(
          messageText = SplitBackendBundle.message(strings.decode(-1271048782, 1271056415, 75210443385770L)),
          states = ValidationStates.validationError)
      }
      else {
        ValidationCheckResult(states = ValidationStates.validationPassed)
      }
    }
  }

  /**
   * The manager is looked up from the current controller session on every check, so the answer
   * follows its current port list.
   */
  private fun isBackendPortAlreadyForwarded(portNumber: Int): Boolean {
    val portForwardingManager = PerClientPortForwardingManager.getInstance(getControllerSession(application))
    val forwardingPortResult = portForwardingManager.ports
    return ForwardedPortsFilter.filterBackendForwardedPorts(forwardingPortResult, portNumber).isNotEmpty()
  }

  private fun isFrontendPortAlreadyForwarded(portNumber: Int): Boolean {
    val portForwardingManager = PerClientPortForwardingManager.getInstance(getControllerSession(application))
    val allPorts = portForwardingManager.ports
    return ForwardedPortsFilter.filterFrontendForwardedPorts(allPorts, portNumber).isNotEmpty()
  }

  /**
   * Every control is built on each call, even for columns not requested. The result follows the
   * iteration order of columns, and null columns give an empty list.
   */
  fun asLineInTable(lifetime: Lifetime, columns: Set<PortForwardingBackendControlCenterColumns>?): List<BeControl> {
    val statusImage = icon(lifetime, statusProperty.icon)
    tooltipProperty.flowInto(lifetime, statusImage.tooltip)

    val nameTextBox = textBox(nameProperty, lifetime)

    // The target prefix is lowercased and then gets a capital first letter ("LOCAL PORT" becomes
    // "Local port"); the counterpart prefix is only lowercased.
    val targetPortPrefixText = richText(targetPortPrefix.lowercase(Locale.ROOT).replaceFirstChar { it.titlecaseChar() }.toRichText(SimpleTextAttributes.GRAY_ATTRIBUTES)).withMargin(
      BeMarginsBuilder.margin(20, 0, 20, 0))

    val counterpartPortPrefixText = richText(counterpartPortPrefix.lowercase(Locale.ROOT).toRichText(SimpleTextAttributes.GRAY_ATTRIBUTES)).withMargin(
      BeMarginsBuilder.margin(20, 0, 20, 0))

    val arrowText = richText("".toRichText(SimpleTextAttributes.GRAY_ATTRIBUTES))

    val portValueTextBox = createRemotePortTextBox(lifetime, remotePortValueProperty)
    // A grid whose single element is replaced as status, port or read-only state changes; it is
    // passed to both subclass hooks below.
    val counterpartPortHorizontalGrid = createLocalPortWithUrl(lifetime, portValueTextBox, nameTextBox)

    val targetPortWithUrlControl = getTargetPortControl(counterpartPortHorizontalGrid, portValueTextBox)
    val counterpartPortWithUrlControl = getCounterpartPortControl(counterpartPortHorizontalGrid, portValueTextBox)

    return columns?.map { column ->
      when (column) {
        PortForwardingBackendControlCenterColumns.STATUS -> statusImage
        PortForwardingBackendControlCenterColumns.TARGET_PORT_PREFIX_TEXT -> targetPortPrefixText
        PortForwardingBackendControlCenterColumns.TARGET_PORT_VALUE -> targetPortWithUrlControl
        PortForwardingBackendControlCenterColumns.ARROW_TEXT -> arrowText
        PortForwardingBackendControlCenterColumns.COUNTERPART_PORT_PREFIX_TEXT -> counterpartPortPrefixText
        PortForwardingBackendControlCenterColumns.COUNTERPART_PORT_VALUE -> counterpartPortWithUrlControl
        PortForwardingBackendControlCenterColumns.NAME -> nameTextBox
      }
    } ?: emptyList()
  }

  /**
   * For Assigned, the port is written to the counterpart property before the status changes, so
   * the redraw triggered by the status already sees it.
   */
  fun updateStateDependentData(
    newState: ServerSocketPortState,
  ) {
    val status = when (newState) {
      is ServerSocketPortState.Assigned -> {
        counterpartPortValueProperty.set(newState.port.toString())
        PortForwardingStatus.Success
      }
      is ServerSocketPortState.FailedToAssign -> {
        PortForwardingStatus.Error(newState.reason)
      }
      is ServerSocketPortState.NotAssigned -> {
        PortForwardingStatus.Pending
      }
    }
    statusProperty.status.value = status
  }

  private fun updatePortStatus(
    status: PortForwardingStatus,
    remotePortValueTextBox: BeTextBox,
    localPortWithUrlGrid: BeGrid,
  ) {
    // Starts from error defaults. A Success state without a port keeps them, since only the
    // branches below override the icon and tooltip.
    var icon: Icon? = AllIcons.General.BalloonError
    var tooltipText = getErrorTooltipMessage()

    val forwardedPort = forwardedPortProperty.value
    val localPortValue = localPortValueProperty.value
    val remotePortValue = remotePortValueProperty.value

    when (status) {
      is PortForwardingStatus.Success -> {
        // Once forwarding succeeds, the remote port can no longer be edited.
        remotePortValueTextBox.enabled.set(false)
        if (forwardedPort != null) {
          localPortWithUrlGrid.setElement(createLocalUrlLink(lifetime, forwardedPort, localPortValue, remotePortValue))
          icon = forwardedPort.presentation.icon ?: forwardedIcon
          tooltipText = forwardedPort.presentation.tooltip ?: getForwardedStateTooltipMessage()
        }
      }
      is PortForwardingStatus.Pending -> {
        icon = status.getDefaultIcon()
        tooltipText = status.getMessage(forwardedPort)
        // Each Pending redraw builds a fresh local-port text box with its own validator; its
        // validation results drive hasError.
        val validator = getLocalPortTextBoxValidator()
        val localPortTextBox = textBox(localPortValueProperty, lifetime).withValidationRule(lifetime, validator)
        localPortTextBox.validationResult.advise(lifetime) { value ->
          myHasError.set(value.state != ValidationStates.validationPassed)
        }
        localPortWithUrlGrid.setElement(localPortTextBox)
      }
      is PortForwardingStatus.Error -> {
        icon = errorIcon
        tooltipText = getErrorTooltipMessage()
        localPortWithUrlGrid.setElement(label(getErrorTooltipMessage()))
      }
    }

    tooltipProperty.set(tooltipText)
    statusProperty.icon.set(icon)
  }

  private fun updateRowAsReadonly(
    remotePortValueTextBox: BeTextBox,
    localPortWithUrlGrid: BeGrid,
    nameTextBox: BeTextBox,
  ) {
    // Shows a link for the current values when a port exists, then disables the remote box, the
    // local cell and the name box.
    tooltipProperty.set(getReadOnlyTooltipText())

    val forwardedPort = forwardedPortProperty.value
    if (forwardedPort != null) {
      localPortWithUrlGrid.setElement(
        createLocalUrlLink(lifetime, forwardedPort, localPortValueProperty.value, remotePortValueProperty.value))
    }

    remotePortValueTextBox.enabled.set(false)
    localPortWithUrlGrid.enabled.set(false)
    nameTextBox.enabled.set(false)
  }

  private fun updateRowAsExposed(
    portConfiguration: PortConfiguration.UrlExposure,
    remotePortValueTextBox: BeTextBox,
    localPortUrlGrid: BeGrid,
  ) {
    // The exposed URL replaces the local port value and serves as both link text and target; the
    // port cells are then disabled.
    localPortValueProperty.set(portConfiguration.exposedUrl)
    localPortUrlGrid.setElement(link(
      text = localPortValueProperty.value,
      lifetime = lifetime,
      url = portConfiguration.exposedUrl,
    ))

    remotePortValueTextBox.enabled.set(false)
    localPortUrlGrid.enabled.set(false)
  }

  protected fun createLocalPortWithUrl(
    lifetime: Lifetime,
    remotePortValueTextBox: BeTextBox,
    nameTextBox: BeTextBox,
  ): BeGrid {
    val horizontalGrid = horizontalGrid { }

    // Each status change first resets the properties from the current port, then redraws the cell
    // from them.
    statusProperty.status.advise(lifetime) { status ->
      reset()
      updatePortStatus(status, remotePortValueTextBox, horizontalGrid)
    }

    forwardedPortProperty.advise(lifetime) { forwardedPort ->
      if (forwardedPort != null && forwardedPort.configuration.isExposedPort()) {
        updateRowAsExposed(forwardedPort.configuration as PortConfiguration.UrlExposure, remotePortValueTextBox, horizontalGrid)
      }
      else {
        updatePortStatus(statusProperty.status.value, remotePortValueTextBox, horizontalGrid)
      }
    }

    // Fires each time read-only becomes true and locks the row, replacing the cell with a link
    // when a port exists.
    isReadOnlyProperty.whenTrue(lifetime) {
      updateRowAsReadonly(remotePortValueTextBox, horizontalGrid, nameTextBox)
    }

    return horizontalGrid
  }

  abstract fun getTargetPortControl(
    localPortUrl: BeGrid,
    remotePortTextBox: BeTextBox,
  ): BeControl

  abstract fun getCounterpartPortControl(
    localPortUrl: BeGrid,
    remotePortTextBox: BeTextBox,
  ): BeControl

  private fun createLocalUrlLink(
    lifetime: Lifetime,
    forwardedPort: ForwardedPort,
    localPortValue: String,
    remotePortValue: String,
  ): BeLink {
    // Per-client reversed ports open through the frontend; all others get a direct link built from
    // the remote port value.
    return if (forwardedPort.configuration.isPerClientReversedForwardedPort()) {
      createReversePortLocalUrlLink(lifetime, localPortValue = localPortValue)
    }
    else {
      createDirectPortLocalUrlLink(lifetime, localPortValue = localPortValue, remotePortValue = remotePortValue)
    }
  }

  private fun createDirectPortLocalUrlLink(
    lifetime: Lifetime,
    localPortValue: String,
    remotePortValue: String,
  ): BeLink {
    // The link text shows the local port value, while the URL is a decoded prefix followed by the
    // remote port value.
    return link(
      text = localPortValue,
      lifetime = lifetime,
      url = strings.decode(-1612145963, -1612124786, 55402395280638L) + remotePortValue,
    )
  }

  private fun createReversePortLocalUrlLink(
    lifetime: Lifetime,
    localPortValue: String,
  ): BeLink {
    // On click, the controller session is looked up and its port-forwarding model is asked to open
    // a decoded prefix followed by the local port value.
    return link(text = localPortValue, lifetime = lifetime) {
      getControllerSession(application).protocol.portForwardingModel.openUrlInBrowser
        .fire(strings.decode(1500369735, -1500369190, 41397689412967L) + localPortValue)
    }
  }

  private fun createRemotePortTextBox(lifetime: Lifetime, portProperty: IProperty<String>): BeTextBox {
    val validator = getRemotePortTextBoxValidator()
    val beTextBox = textBox(portProperty, lifetime).withValidationRule(lifetime, validator)
    // Every validation result of the remote box is written to hasError, so the row reports an
    // error while this box fails.
    beTextBox.validationResult.advise(lifetime) { value ->
      myHasError.set(value.state != ValidationStates.validationPassed)
    }
    return beTextBox
  }
}
