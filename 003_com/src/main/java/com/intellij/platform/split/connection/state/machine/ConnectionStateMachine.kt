/*
 * Tracks a connection's state in a shared flow and filters each requested change through a fixed
 * transition table. Callers pass a requested state to updateState, which puts it into an internal
 * event flow. One coroutine in the scope checks each event against the current state and emits the
 * accepted ones into stateFlow. A second coroutine hands each accepted state to the subclass's
 * onState. Both flows replay one value, so the current state is read with first(). Log and error
 * texts come from a table that the companion builds once and caches per index.
 */
package com.intellij.platform.split.connection.state.machine

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Provides an abstract base class for managing connections with different states.
 * Handles state transitions and their observation.
 */
abstract class ConnectionStateMachine(protected val scope: CoroutineScope) {
  /**
   * Flow of connection states that allows multiple observers.
   */
  protected val stateFlow: MutableSharedFlow<ConnectionStateKind> = MutableSharedFlow<ConnectionStateKind>(
    replay = replay,
    extraBufferCapacity = bufferCapacity,
  ).apply {
    // The replay slot is empty at this point, so tryEmit succeeds and stores NotConnected; because
    // of this, first() never suspends, even before any event arrives.
    tryEmit(initialState)
  }

  /**
   * Keeps callers apart from validation: updateState only buffers a request here, and the init
   * collector decides later whether it becomes the real state.
   */
  private val events = MutableSharedFlow<ConnectionStateKind>(
    replay = replay,
    extraBufferCapacity = bufferCapacity,
  )

  /**
   * Public flow of connection states that consumers can collect.
   */
  val states: SharedFlow<ConnectionStateKind>
    get() = stateFlow.asSharedFlow()

  /**
   * Put in front of every debug message, so messages from different subclasses can be told apart.
   */
  abstract val tag: String

  init {
    // Each state reaches onState once, in emission order, starting with the replayed initial
    // NotConnected; onState runs inside this collector, so a slow onState delays the next one.
    scope.launch { states.collect { state -> onState(state) } }

    // A single collector handles events one at a time, so another event cannot come between
    // reading the current state and emitting the new one. If the check throws, the exception ends
    // this coroutine, and no later events are processed.
    scope.launch {
      events.collect { event ->
        if (isTransitionAllowed(stateFlow.first(), event)) {
          // For example, if the state is Connecting, an event Connected is emitted, while a second
          // Connecting returns false and is dropped without a log.
          stateFlow.emit(event)
        }
      }
    }
  }

  /**
   * Terminates the connection with the specified exit code and message.
   */
  abstract suspend fun terminate(exitCode: Int, message: String?)

  /**
   * Called from the init collector for each accepted state, in order.
   */
  abstract suspend fun onState(state: ConnectionStateKind)

  /**
   * Updates the connection state by adding it to the event flow.
   */
  suspend fun updateState(state: ConnectionStateKind) {
    // The check comes first, so the message is built only when debug logging is on.
    if (log.isDebugEnabled) {
      log.debug("$tag${decrypt(-610197281, 610193648, -610176250)}$state", null)
    }
    // Returns once the event is buffered, not once it is applied, so getCurrentState called right
    // after may still return the previous state.
    events.emit(state)
  }

  /**
   * Retrieves the current state of the connection.
   */
  suspend fun getCurrentState(): ConnectionStateKind = stateFlow.first()

  // Moving back to NotConnected or leaving Terminated is an error; questionable transitions are logged but allowed.
  private fun isTransitionAllowed(
    currentValue: ConnectionStateKind,
    newValue: ConnectionStateKind,
  ): Boolean {
    if (log.isDebugEnabled) {
      log.debug(
        "$tag${decrypt(765746269, -765741886, 765726599)}$currentValue${decrypt(765746268, -765743974, 765726599)}$newValue",
        null,
      )
    }
    // Four outcomes: true emits the state; false drops a repeat of the same state;
    // logInvalidTransition logs an error but returns true, so a move such as Connected to
    // Connecting is still applied; the reject functions throw.
    return when (currentValue) {
      is ConnectionStateKind.NotConnected -> when (newValue) {
        is ConnectionStateKind.NotConnected -> rejectTransition(currentValue, newValue)
        is ConnectionStateKind.Connecting -> true
        is ConnectionStateKind.Connected,
        is ConnectionStateKind.Faulted,
        is ConnectionStateKind.Closed,
        is ConnectionStateKind.Declined,
        is ConnectionStateKind.Terminated -> logInvalidTransition(currentValue, newValue)
      }

      is ConnectionStateKind.Connecting -> when (newValue) {
        is ConnectionStateKind.NotConnected -> rejectTransition(currentValue, newValue)
        is ConnectionStateKind.Connecting -> false
        is ConnectionStateKind.Connected,
        is ConnectionStateKind.Faulted,
        is ConnectionStateKind.Closed,
        is ConnectionStateKind.Declined,
        is ConnectionStateKind.Terminated -> true
      }

      is ConnectionStateKind.Connected -> when (newValue) {
        is ConnectionStateKind.NotConnected -> rejectTransition(currentValue, newValue)
        is ConnectionStateKind.Connecting -> logInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Connected -> false
        is ConnectionStateKind.Faulted,
        is ConnectionStateKind.Closed,
        is ConnectionStateKind.Declined,
        is ConnectionStateKind.Terminated -> true
      }

      is ConnectionStateKind.Faulted -> when (newValue) {
        is ConnectionStateKind.NotConnected -> rejectTransition(currentValue, newValue)
        is ConnectionStateKind.Connecting -> true
        is ConnectionStateKind.Connected -> logInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Faulted -> false
        is ConnectionStateKind.Closed,
        is ConnectionStateKind.Declined -> logInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Terminated -> true
      }

      is ConnectionStateKind.Closed -> when (newValue) {
        is ConnectionStateKind.NotConnected -> rejectTransition(currentValue, newValue)
        is ConnectionStateKind.Connecting -> true
        is ConnectionStateKind.Connected,
        is ConnectionStateKind.Faulted,
        is ConnectionStateKind.Declined -> logInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Closed -> false
        is ConnectionStateKind.Terminated -> true
      }

      is ConnectionStateKind.Declined -> when (newValue) {
        is ConnectionStateKind.NotConnected -> rejectTransition(currentValue, newValue)
        is ConnectionStateKind.Connecting -> true
        is ConnectionStateKind.Connected,
        is ConnectionStateKind.Faulted,
        is ConnectionStateKind.Closed -> logInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Declined -> false
        is ConnectionStateKind.Terminated -> true
      }

      is ConnectionStateKind.Terminated -> when (newValue) {
        is ConnectionStateKind.Terminated -> false
        else -> rejectFromTerminated(currentValue, newValue)
      }
    }
  }

  /**
   * The Nothing return type lets this throwing call stand in a Boolean branch; error throws
   * IllegalStateException into the event collector.
   */
  private fun rejectTransition(
    currentState: ConnectionStateKind,
    newState: ConnectionStateKind.NotConnected,
  ): Nothing = error(
    "${decrypt(1400128833, 1400134216, 1400116893)}$currentState${decrypt(1400128832, 1400112231, 1400116893)}$newState"
  )

  /**
   * Records the odd transition at error level but still approves it.
   */
  private fun logInvalidTransition(
    currentState: ConnectionStateKind,
    newState: ConnectionStateKind,
  ): Boolean {
    log.error(
      "${decrypt(959730625, -959730194, 959709215)}$currentState${decrypt(959730626, 959714021, 959709215)}$newState"
    )
    return true
  }

  /**
   * Reached for every target except Terminated itself, which returns false instead.
   */
  private fun rejectFromTerminated(
    currentState: ConnectionStateKind.Terminated,
    newState: ConnectionStateKind,
  ): Nothing = error(
    "${decrypt(1255871656, -1255870444, 1255884663)}$currentState${decrypt(1255871658, 1255888269, 1255884663)}$newState"
  )

  companion object {
    // Cycled by position, j % 7, when decodeTable unmasks each character.
    private val CHUNK_KEYS = intArrayOf(71, 35, 15, 83, 9, 21, 24)

    // Holds 256 entries and is indexed by the low byte of an encoded string's first character; the
    // value is subtracted from both starting keys in decrypt.
    private val SUBSTITUTION = intArrayOf(
      193, 110, 116, 2, 102, 124, 228, 11, 220, 87,
      61, 9, 12, 99, 188, 165, 131, 67, 108, 96,
      129, 112, 145, 33, 186, 68, 70, 93, 10, 0,
      238, 92, 207, 79, 213, 182, 196, 39, 123, 49,
      8, 100, 134, 159, 248, 28, 25, 234, 117, 254,
      168, 162, 212, 155, 130, 89, 190, 22, 230, 13,
      51, 132, 158, 94, 235, 42, 251, 217, 85, 111,
      32, 98, 84, 104, 50, 3, 66, 184, 136, 34,
      64, 143, 41, 146, 77, 18, 214, 174, 15, 176,
      154, 180, 78, 65, 30, 21, 229, 31, 148, 239,
      231, 216, 224, 171, 57, 253, 169, 156, 54, 43,
      53, 121, 36, 157, 209, 218, 210, 6, 215, 76,
      71, 38, 135, 205, 203, 167, 59, 225, 7, 106,
      252, 120, 177, 27, 236, 45, 118, 242, 247, 192,
      175, 81, 90, 119, 243, 219, 173, 246, 208, 170,
      46, 187, 133, 140, 221, 26, 181, 211, 245, 122,
      150, 109, 249, 237, 227, 95, 202, 80, 83, 69,
      147, 88, 241, 44, 201, 161, 86, 74, 244, 1,
      141, 199, 250, 223, 164, 107, 17, 172, 137, 52,
      5, 126, 197, 200, 179, 204, 115, 226, 24, 14,
      152, 128, 160, 144, 60, 138, 91, 114, 166, 20,
      163, 255, 191, 189, 232, 240, 142, 233, 72, 56,
      127, 195, 16, 62, 82, 194, 29, 35, 63, 101,
      48, 178, 151, 37, 222, 47, 125, 73, 40, 4,
      113, 185, 198, 103, 153, 149, 206, 58, 183, 23,
      97, 19, 105, 55, 75, 139,
    )

    // Built when the companion is initialised; it is declared after CHUNK_KEYS, so that array is
    // already set when decodeTable reads it.
    private val encodedStrings: Array<String?> = decodeTable()
    // Same nine slots as the table; a slot stays null until decrypt first fills it.
    private val decodedStrings = arrayOfNulls<String>(9)

    private const val replay = 1
    private const val bufferCapacity = 10
    private val log: Logger = Logger.getInstance(this::class.java)
    private val initialState = ConnectionStateKind.NotConnected

    // Splits the encoded blocks into length-prefixed chunks and unmasks each of them.
    private fun decodeTable(): Array<String?> {
      // The first chunk of each block has a fixed length; each later chunk has one length
      // character in front of it.
      val table = arrayOfNulls<String>(9)
      var count = 0
      var blob = ""
      var length = blob.length
      var chunkLength = 14
      // Starting at -1 means the increment at the top of the loop lands on 0 for the first chunk,
      // which has no length character before it.
      var offset = -1
      var key = 114
      var secondBlob = false
      while (true) {
        offset++
        val chars = blob.substring(offset, offset + chunkLength).toCharArray()
        var j = 0
        do {
          // The mask is key xor CHUNK_KEYS[j % 7]; for example, with key 114 and j = 8, the mask
          // is 114 xor 35 = 81.
          chars[j] = (chars[j].code xor (key xor CHUNK_KEYS[j % 7])).toChar()
          j++
        } while (j < chars.size)
        table[count++] = String(chars).intern()
        // offset now points at the next chunk's length character, or past the end of the block.
        offset += chunkLength
        if (offset < length) {
          // The loop's increment then steps past this length character to the chunk's text.
          chunkLength = blob[offset].code
          continue
        }
        // The second block is the last one, so the table is returned once it is used up.
        if (secondBlob) {
          return table
        }
        // the rest of the table comes from a second encoded block
        blob = ""
        // The second block has its own first chunk length and key.
        length = blob.length
        chunkLength = 34
        offset = -1
        key = 127
        secondBlob = true
      }
    }

    // Decodes one of the encoded string constants on first use and caches it.
    private fun decrypt(selector: Int, seed: Int, salt: Int): String {
      // The result must fall in 0..8, the size of both tables, or the array access throws.
      val index = (selector xor salt xor 0x53d8) and 0xffff
      // A string that has already been decoded is returned without being decoded again.
      decodedStrings[index]?.let { return it }
      val chars = encodedStrings[index]!!.toCharArray()
      val shift = SUBSTITUTION[chars[0].code and 0xff]
      val mixed = seed xor salt
      // Starts from the low byte of seed xor salt, minus the shift; a negative result wraps
      // around, so a byte of 10 with a shift of 20 gives 246.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      // Same as evenKey, using bits 8 to 15 of seed xor salt.
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // The key rotates right by 3 within 8 bits and is mixed with the character just decoded,
          // so each character depends on the earlier ones at positions of the same parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        } else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      // Stored in the cache so later calls with the same index return this string.
      val result = String(chars).intern()
      decodedStrings[index] = result
      return result
    }
  }
}
