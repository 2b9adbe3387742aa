/*
 * Checks that getCustomPreview answers null when the item is not an intention, the index lies past
 * the items, the editor is missing or the lifetime has already ended.
 */
package com.jetbrains.rdserver.completion

import com.intellij.codeInsight.lookup.LookupElement
import com.intellij.codeInsight.lookup.impl.LookupImpl
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.editor.Editor
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test

class LookupPreviewTest {
  /**
   * Every method of the proxy returns null, so any call whose return type is primitive would
   * throw.
   */
  private inline fun <reified T> none(): T =
    Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, _, _ -> null } as T

  @Test
  fun `no preview without an intention item, an editor or a live lifetime`() = runBlocking {
    val session = none<ClientProjectSession>()
    val editor = none<Editor>()
    // Its one plain item makes 0 the only valid index and 1 one past the end.
    val lookup = LookupImpl().apply { items.add(object : LookupElement() {}) }
    val ended = LifetimeDefinition().apply { terminate() }
    assertNull(getCustomPreview(Lifetime.Eternal, session, editor, lookup, 0))
    assertNull(getCustomPreview(Lifetime.Eternal, session, editor, lookup, 1))
    assertNull(getCustomPreview(Lifetime.Eternal, session, null, lookup, 0))
    assertNull(getCustomPreview(ended, session, editor, lookup, 0))
  }
}
