/*
 * Tests the backend quick-doc host. QuickDocInfoComputation reaches a documentation target through
 * its pointer and turns it into element info, and the solution's quickDocHostModel answers null
 * for a text control the client has not opened. The fake app session hands out one
 * BackendEditorHost, the project session hands out the Solution, and the host under test is built
 * over that project session. Targets can make their pointer stop resolving, and runBlocking drives
 * each suspending call to its end.
 */
package com.jetbrains.rdserver.quickDoc

import com.intellij.codeWithMe.ClientId
import com.intellij.model.Pointer
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.client.ClientType
import com.intellij.openapi.project.Project
import com.intellij.platform.backend.documentation.DocumentationTarget
import com.intellij.platform.backend.presentation.TargetPresentation
import com.jetbrains.rd.ide.model.QuickDocElementInfo
import com.jetbrains.rd.ide.model.SessionRequest
import com.jetbrains.rd.ide.model.Solution
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.ide.model.quickDocHostModel
import com.jetbrains.rdserver.editors.BackendEditorHost
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test

class BackendEditorMouseHoverPopupHostTest {
  /**
   * The Solution that the session hands out; the second test calls its quickDocHostModel directly.
   */
  private val solution = Solution()
  private val project = object : Project {
    override fun <T : Any?> getService(serviceClass: Class<T>): T? = null
    override fun getName(): String = "p"
    override fun isDisposed(): Boolean = false
  }
  private val appSession: ClientAppSession = object : ClientAppSession {
    val editorHost = BackendEditorHost(this)
    override val projectSessions: List<ClientProjectSession> get() = emptyList()
    override val clientId: ClientId = ClientId("client")
    override val type: ClientType = ClientType.GUEST
    override val name: String = "client"
    override fun isDisposed(): Boolean = false
    // Only a request for BackendEditorHost gets the editor host. Any other class gets null, since
    // Class.cast of null is null.
    override fun <T : Any?> getService(serviceClass: Class<T>): T? = serviceClass.cast(editorHost.takeIf { serviceClass == BackendEditorHost::class.java })
  }
  private val session = object : ClientProjectSession {
    override val project: Project get() = this@BackendEditorMouseHoverPopupHostTest.project
    override val appSession: ClientAppSession get() = this@BackendEditorMouseHoverPopupHostTest.appSession
    override val clientId: ClientId = ClientId("client")
    override val type: ClientType = ClientType.GUEST
    override val name: String = "client"
    override fun isDisposed(): Boolean = false
    override fun <T : Any?> getService(serviceClass: Class<T>): T? = serviceClass.cast(solution.takeIf { serviceClass == Solution::class.java })
  }
  private val host = BackendEditorMouseHoverPopupHost(session)

  private class Target(private val hint: String?) : DocumentationTarget {
    var alive = true
    // While alive is true the pointer resolves to this target. Clearing alive makes it resolve to
    // null, as if the target were gone.
    override fun createPointer(): Pointer<out DocumentationTarget> = Pointer<DocumentationTarget> { if (alive) this else null }
    override fun computePresentation(): TargetPresentation = object : TargetPresentation {
      override val presentableText: String = "name"
    }
    override fun computeDocumentationHint(): String? = hint
  }

  /**
   * The computation is invoked with the runBlocking scope as its argument and returns its result.
   */
  private fun compute(target: Target): QuickDocElementInfo? =
    runBlocking { QuickDocInfoComputation(host, target.createPointer(), target)(this) }

  @Test
  fun `element info comes from the target the pointer still reaches`() {
    // The info pairs the presentation text "name" with the documentation hint. A null hint, or a
    // pointer that no longer resolves, gives null.
    assertEquals(QuickDocElementInfo("name", "<b>doc</b>"), compute(Target("<b>doc</b>")))
    assertNull(compute(Target(null)))
    assertNull(compute(Target("<b>doc</b>").also { it.alive = false }))
  }

  @Test
  fun `no session for an editor the client has not open`() {
    // Document "d" with a control id "missing" that no editor was opened for, at offset 0.
    val request = SessionRequest(TextControlId(com.jetbrains.rd.ide.model.RdDocumentId("d"), "missing"), 0)
    assertNull(runBlocking { solution.quickDocHostModel.startQuickDocSession.startSuspending(request) })
    assertNull(runBlocking { solution.quickDocHostModel.calcHoverTooltip.startSuspending(request) })
  }
}
