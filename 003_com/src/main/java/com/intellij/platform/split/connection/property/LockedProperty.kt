/*
 * Holds a connection state guarded by a reentrant lock and lets it move only along allowed
 * transitions. Every write goes through updateValue, which checks and stores the new state while
 * holding the lock and reports whether it changed. After the lock is released, the caller fires
 * changeSignal, so subscribers see only real changes. compareAndSet and setAndRun also require the
 * current state to be connecting or connected. reset restores the initial state without firing,
 * and the companion object builds the error messages thrown by updateValue.
 */
package com.intellij.platform.split.connection.property

import com.intellij.openapi.rd.IPropertyViewWithFlow
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.ISource
import com.jetbrains.rd.util.reactive.Signal
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlinx.coroutines.flow.Flow

internal class LockedProperty : IProperty<ConnectionState>, IPropertyViewWithFlow<ConnectionState> {

  /**
   * Shared by every read-check-write of current and by advise, so a state check and its update
   * happen as one step.
   */
  private val lock = ReentrantLock()

  /**
   * Starts as ConnectingState; besides construction, only reset puts this value back.
   */
  private var current: ConnectionState = ConnectingState
  private val changeSignal = Signal<ConnectionState>()

  override var value: ConnectionState
    get() = current
    set(newValue) {
      // An equal value or an ignored transition returns false and fires nothing; a forbidden
      // transition throws inside updateValue before anything fires.
      if (updateValue(newValue)) {
        changeSignal.fire(newValue)
      }
    }

  /**
   * Goes through the property setter, so the same transition rules and notification apply.
   */
  override fun set(value: ConnectionState) {
    this.value = value
  }

  // changes the state only while it is still connecting or connected
  fun compareAndSet(newValue: ConnectionState): Boolean {
    // The lock is reentrant, so updateValue can take it again inside this block. Example: when
    // current is ClosedState, the else branch returns false and updateValue is never called.
    val changed = lock.withLock {
      when (value) {
        ConnectingState, ConnectedState -> updateValue(newValue)
        else -> false
      }
    }
    if (!changed) return false
    // Fired after the lock is released, so handlers do not run while holding it.
    changeSignal.fire(newValue)
    return true
  }

  fun setAndRun(newValue: ConnectionState, action: () -> Unit) {
    // `action` runs only when the state was actually changed
    if (!compareAndSet(newValue)) return
    // Runs on the caller's thread after subscribers have been notified, outside the lock.
    action()
  }

  override fun asFlow(): Flow<ConnectionState> = PropertyFlow(this)

  override val change: ISource<ConnectionState>
    get() = changeSignal

  override fun advise(lifetime: Lifetime, handler: (ConnectionState) -> Unit) {
    // For a dead lifetime the handler is neither called nor subscribed.
    if (!lifetime.isAlive) return
    lock.withLock {
      // The handler first gets the current value, then future changes; holding the lock blocks
      // updates between the read and the subscription.
      handler(value)
      change.advise(lifetime, handler)
    }
  }

  fun reset() {
    // back to the initial state, subscribers are not notified
    lock.withLock { current = ConnectingState }
  }

  /**
   * Returns true only when current was replaced. Example: from ConnectionDecline, ClosedState
   * returns false and the state stays declined; from PendingState, ConnectedState throws
   * IllegalStateException; from ConnectedState, any other state is stored.
   */
  private fun updateValue(newValue: ConnectionState): Boolean {
    // The same key goes to every decode call in this method.
    val key = 5647172454136L.toInt()
    return lock.withLock {
      val currentVal = current
      // withLock is inline, so this return leaves updateValue itself and the lock is released.
      if (currentVal == newValue) return false // no change

      // no undoing back, only `reset` can make the transition back into connecting state
      if (newValue == ConnectingState) {
        error(decode(-709527182, -709544989, key) + currentVal + decode(-709527179, -709557853, key))
      }

      // States not matched by the branches below, such as ConnectedState, accept any new value.
      current = when (currentVal) {
        is ConnectionDecline -> when (newValue) {
          is ConnectingState -> error(decode(-709527180, -709540941, key))
          is ConnectionDecline,
          is ClosedState -> return false
          is PendingState -> error(decode(-709527177, 709546764, key) + currentVal + decode(-709527178, -709556044, key) + newValue)
          is ConnectedState -> error(decode(-709527175, 709544291, key) + currentVal + decode(-709527176, 709525829, key) + newValue)
        }
        is PendingState -> when (newValue) {
          is ConnectingState -> error(decode(-709527173, 709525978, key))
          is ConnectionDecline -> error(decode(-709527175, 709544291, key) + currentVal + decode(-709527176, 709525829, key) + newValue)
          is ClosedState,
          is PendingState -> return false
          is ConnectedState -> error(decode(-709527175, 709544291, key) + currentVal + decode(-709527176, 709525829, key) + newValue)
        }
        is ClosedState -> when (newValue) {
          is ConnectingState -> error(decode(-709527173, 709525978, key))
          is ConnectionDecline,
          is ConnectedState,
          is PendingState -> error(decode(-709527175, 709544291, key) + currentVal + decode(-709527176, 709525829, key) + newValue)
          is ClosedState -> return false
        }
        else -> newValue
      }
      // Reached only after current was assigned.
      true
    }
  }

  companion object {
    // per-position masks used when the string table is unpacked
    private val SEGMENT_MASK = intArrayOf(58, 80, 99, 13, 120, 66, 20)

    // initial key for each string, picked by its first character
    private val SHIFT_TABLE = intArrayOf(
      24, 66, 216, 132, 120, 142, 250, 152, 139, 54,
      41, 203, 248, 140, 3, 6, 166, 36, 69, 135,
      16, 234, 169, 91, 185, 193, 187, 199, 102, 8,
      138, 148, 14, 179, 111, 240, 5, 239, 145, 85,
      101, 39, 26, 114, 174, 237, 86, 88, 82, 176,
      171, 144, 21, 78, 211, 222, 109, 110, 0, 244,
      9, 117, 112, 183, 48, 232, 194, 71, 43, 198,
      121, 4, 33, 116, 103, 64, 28, 196, 228, 219,
      30, 99, 57, 178, 123, 217, 230, 167, 62, 227,
      20, 147, 186, 143, 100, 42, 55, 107, 27, 245,
      252, 124, 224, 205, 15, 189, 190, 12, 146, 201,
      155, 184, 29, 105, 133, 72, 44, 221, 19, 210,
      229, 235, 249, 106, 213, 68, 242, 164, 136, 95,
      93, 104, 158, 215, 208, 81, 58, 108, 181, 218,
      168, 77, 76, 173, 182, 214, 49, 80, 13, 84,
      131, 75, 46, 83, 89, 52, 241, 157, 37, 161,
      56, 119, 175, 61, 22, 23, 243, 129, 197, 195,
      251, 163, 254, 45, 38, 130, 172, 74, 17, 53,
      247, 204, 32, 192, 150, 225, 31, 70, 253, 92,
      226, 160, 149, 96, 113, 25, 188, 97, 137, 202,
      134, 207, 153, 10, 11, 255, 63, 18, 165, 90,
      51, 47, 127, 236, 156, 126, 60, 212, 7, 233,
      180, 79, 231, 122, 65, 177, 1, 220, 115, 67,
      59, 118, 206, 200, 2, 151, 154, 162, 141, 170,
      125, 223, 73, 50, 87, 34, 159, 98, 191, 209,
      238, 35, 40, 246, 128, 94
    )

    /**
     * encodedStrings is filled once in init; decodedStrings is a cache at the same indexes, filled
     * on first use in decode.
     */
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    init {
      // each source holds length-prefixed segments; the first segment is 8 characters long
      val sources = arrayOf("", "")
      val sourceKeys = intArrayOf(44, 72)
      val strings = arrayOfNulls<String>(13)
      var count = 0
      for (part in sources.indices) {
        val source = sources[part]
        val sourceKey = sourceKeys[part]
        var length = 8
        var pos = -1
        while (true) {
          pos++
          val chars = source.substring(pos, pos + length).toCharArray()
          for (j in chars.indices) {
            // Each character is XORed with the source key combined with a mask picked by its
            // position modulo 7.
            chars[j] = (chars[j].code xor (sourceKey xor SEGMENT_MASK[j % 7])).toChar()
          }
          strings[count++] = String(chars).intern()
          pos += length
          if (pos >= source.length) break
          // The character at pos holds the next segment's length; the pos++ at the top of the loop
          // skips past it. Example: pos starts at -1, becomes 0, reads 8 characters, lands on 8,
          // takes the length there, then reads from 9.
          length = source[pos].code
        }
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(13)
    }

    private fun decode(id: Int, seed: Int, key: Int): String {
      // Only the low 16 bits are kept, and the result must fall within the 13 table slots.
      val index = (id xor key xor 0x3f89) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        // The low byte of the first character picks the starting shift for both running keys.
        val shift = SHIFT_TABLE[chars[0].code and 0xff]
        val mixed = seed xor key
        // Even positions start from the low byte of seed XOR key and odd positions from the next
        // byte, each minus the shift and wrapped back into 0..255.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            // The key is rotated right by 3 within 8 bits and mixed with the character just
            // decoded, so each character depends on earlier ones of the same parity.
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
  }
}
