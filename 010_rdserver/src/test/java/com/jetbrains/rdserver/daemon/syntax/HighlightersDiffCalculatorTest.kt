/*
 * Drives calculateDiff and toList through a list-backed THighlighterIterator. calculateDiff yields
 * the names of old highlighters to remove and of new ones to add. A pair with the same range and
 * the same keys is kept even when the names differ.
 */
package com.jetbrains.rdserver.daemon.syntax

import com.intellij.openapi.editor.colors.TextAttributesKey
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class HighlightersDiffCalculatorTest {
  private class H(val name: String, val start: Int, val end: Int, vararg val keys: TextAttributesKey)

  /**
   * Reading current, start or end once atEnd is true throws an index error; dispose only sets a
   * flag that the last test checks.
   */
  private class ListIterator(private val items: List<H>) : THighlighterIterator<String> {
    private var index = 0
    var disposed = false
    override val current: String get() = items[index].name
    override val start: Int get() = items[index].start
    override val end: Int get() = items[index].end
    override val textAttributesKeys: Array<TextAttributesKey>? get() = arrayOf(*items[index].keys)
    override fun atEnd(): Boolean = index >= items.size
    override fun advance() { index++ }
    override fun dispose() { disposed = true }
  }

  private val keyword = TextAttributesKey.createTextAttributesKey("KEYWORD")
  private val string = TextAttributesKey.createTextAttributesKey("STRING")

  @Test
  fun `changed keys, vanished and new ranges are reported, identical ones are not`() {
    val old = ListIterator(listOf(H("a", 0, 5, keyword), H("b", 10, 20, keyword), H("c", 30, 40, string)))
    val new = ListIterator(listOf(H("a'", 0, 5, keyword), H("b'", 10, 20, string), H("d", 50, 60, string)))
    // Trace: a and a' share 0 to 5 with KEYWORD and are kept; b and b' share 10 to 20 but change
    // key, so both appear; c exists only in old, and d only in new.
    assertEquals(Pair(listOf("b", "c"), listOf("b'", "d")), calculateDiff(old, new))
  }

  @Test
  fun `a highlighter nested in an old one is added and the outer one removed`() {
    val old = ListIterator(listOf(H("outer", 0, 50, keyword)))
    val new = ListIterator(listOf(H("inner", 10, 20, keyword)))
    assertEquals(Pair(listOf("outer"), listOf("inner")), calculateDiff(old, new))
  }

  @Test
  fun `toList drains the iterator and disposes it`() {
    val iterator = ListIterator(listOf(H("a", 0, 1), H("b", 2, 3)))
    assertEquals(listOf("a", "b"), iterator.toList())
    assertTrue(iterator.disposed)
  }
}
