/*
 * Tests documentation targets backed by a quick-doc session from the host. A target's
 * documentation is the session's info as HTML, produced asynchronously. Resolving a link asks the
 * session's fetchInfoByLink for the linked info and wraps it in a new target on the same lifetime.
 * Once that lifetime has ended, a target gives no HTML and resolves no link. The project is a
 * dynamic proxy whose every method returns null.
 */
package com.jetbrains.thinclient.quickDoc

import com.intellij.openapi.project.Project
import com.intellij.platform.backend.documentation.DocumentationResult
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.ide.model.QuickDocElementInfo
import com.jetbrains.rd.ide.model.QuickDocSession
import com.jetbrains.rd.ide.model.RdDocumentId
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test

class ThinClientDocumentationTargetTest {
  private val project = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Project::class.java)) { _, _, _ -> null } as Project
  private val provider = ThinClientEditorDocumentationTargetProvider(project)
  private val editorId = TextControlId(RdDocumentId("doc"), "editor")

  /**
   * Runs the async supplier to completion on the test thread and takes its HTML; a result that is
   * not async fails the cast.
   */
  private fun html(result: DocumentationResult?): String? = runBlocking {
    (result as DocumentationResult.AsyncDocumentation).supplier()?.html
  }

  @Test
  fun linkOpensTheHostsInfoInANewTargetOfTheSameSession() {
    val lifetime = LifetimeDefinition()
    val session = QuickDocSession(editorId, QuickDocElementInfo("first", "<p>first</p>"))
    // The session answers every link with an already completed task whose info is named by the URL
    // and whose HTML echoes it.
    session.fetchInfoByLink.set { _, url -> RdTask<QuickDocElementInfo?>().apply { set(QuickDocElementInfo(url, "<p>$url</p>")) } }
    val target = ThinClientDocumentationTarget(provider, editorId, 5, lifetime, session, session.initialInfo)
    assertEquals("<p>first</p>", html(target.computeDocumentation()))

    val linked = runBlocking { target.resolveLink("psi_element://Foo") }!!.target as ThinClientDocumentationTarget
    assertEquals("<p>psi_element://Foo</p>", html(linked.computeDocumentation()))
    // The linked target holds the very same lifetime object, so terminating it also ends the
    // linked target.
    assertEquals(lifetime, linked.lifetime)
  }

  @Test
  fun endedSessionGivesNoDocumentationAndResolvesNoLink() {
    val lifetime = LifetimeDefinition().apply { terminate() }
    // No session is passed here, only a lifetime that is already terminated.
    val target = ThinClientDocumentationTarget(provider, editorId, 5, initialLifetime = lifetime)
    assertNull(html(target.computeDocumentation()))
    assertNull(runBlocking { target.resolveLink("psi_element://Foo") })
  }
}
