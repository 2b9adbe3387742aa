/*
 * Pins down when needsFrontendUpdate reports that two lists of declarative inlays differ. Every
 * inlay is a root with a single child, so the tests vary only the child's tag and payload, the
 * tooltip and the list length. The format stays one shared instance throughout.
 */
package com.jetbrains.rdserver.daemon.inlays

import com.intellij.codeInsight.hints.declarative.HintFormat
import com.intellij.codeInsight.hints.declarative.InlayActionData
import com.intellij.codeInsight.hints.declarative.impl.ActionWithContent
import com.intellij.codeInsight.hints.declarative.impl.InlayData
import com.intellij.codeInsight.hints.declarative.impl.util.TinyTree
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class BackendDeclarativeInlayUtilTest {
  private val format = HintFormat()

  private fun inlay(tag: Byte, text: Any, tooltip: String? = null): InlayData {
    val tree = TinyTree<Any>(0, "root")
    // Adds one child under node 0, the root, with the given tag and payload.
    tree.add(0, tag, text)
    return InlayData(tooltip, tree, format, false)
  }

  @Test
  fun `equal inlays need no update, differing text, tooltip or count do`() {
    assertFalse(needsFrontendUpdate(listOf(inlay(1, "x")), listOf(inlay(1, "x"))))
    assertTrue(needsFrontendUpdate(listOf(inlay(1, "x")), listOf(inlay(1, "y"))))
    // A tooltip of null against "t" already counts as a change.
    assertTrue(needsFrontendUpdate(listOf(inlay(1, "x")), listOf(inlay(1, "x", tooltip = "t"))))
    assertTrue(needsFrontendUpdate(listOf(inlay(1, "x")), listOf(inlay(1, "x"), inlay(1, "x"))))
  }

  @Test
  fun `collapse state tags are interchangeable, other tags are not`() {
    assertFalse(needsFrontendUpdate(listOf(inlay(6, "x")), listOf(inlay(9, "x"))))
    assertTrue(needsFrontendUpdate(listOf(inlay(6, "x")), listOf(inlay(10, "x"))))
  }

  @Test
  fun `actions compare by content only`() {
    val open = InlayActionData("open")
    // Different actions with equal content "c" need no update, while equal actions with content
    // "c" against "d" do.
    assertFalse(needsFrontendUpdate(listOf(inlay(1, ActionWithContent(open, "c"))),
                                    listOf(inlay(1, ActionWithContent(InlayActionData("other"), "c")))))
    assertTrue(needsFrontendUpdate(listOf(inlay(1, ActionWithContent(open, "c"))), listOf(inlay(1, ActionWithContent(open, "d")))))
    // Bare action data carry no content, so even different actions compare equal.
    assertFalse(needsFrontendUpdate(listOf(inlay(1, open)), listOf(inlay(1, InlayActionData("other")))))
  }
}
