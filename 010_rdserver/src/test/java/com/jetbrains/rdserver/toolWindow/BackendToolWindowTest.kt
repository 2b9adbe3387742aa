/*
 * Tests BackendToolWindow registered with a BackendServerToolWindowManager, which the fake project
 * returns as its ToolWindowManager. Showing, activating, hiding, removal and availability are
 * checked against the BeToolWindow model state that the client follows. A counting
 * ToolWindowFactory records how often content is created and disposed. The lifetime given to the
 * window is terminated after each test.
 */
package com.jetbrains.rdserver.toolWindow

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.Disposable
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.client.ClientType
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowFactory
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.ui.content.Content
import com.jetbrains.ide.model.uiautomation.BeLabel
import com.jetbrains.ide.model.uiautomation.BeToolWindow
import com.jetbrains.ide.model.uiautomation.BeToolWindowPosition
import com.jetbrains.ide.model.uiautomation.BeToolWindowState
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import javax.swing.JComponent
import javax.swing.JLabel

class BackendToolWindowTest {
  private val manager = BackendServerToolWindowManager(null)
  private val project = object : Project {
    // Only a ToolWindowManager request is answered, with the shared manager; every other class
    // gets null.
    override fun <T : Any?> getService(serviceClass: Class<T>): T? = serviceClass.cast(manager.takeIf { serviceClass == ToolWindowManager::class.java })
    override fun getName(): String = "p"
    override fun isDisposed(): Boolean = false
  }
  private val session = object : ClientProjectSession {
    override val project: Project get() = this@BackendToolWindowTest.project
    // Any read of the app session throws UnsupportedOperationException.
    override val appSession: ClientAppSession get() = throw UnsupportedOperationException()
    override val clientId: ClientId = ClientId("client")
    override val type: ClientType = ClientType.GUEST
    override val name: String = "client"
    override fun isDisposed(): Boolean = false
    override fun <T : Any?> getService(serviceClass: Class<T>): T? = null
  }
  /**
   * Counters start at 0 in each test, since JUnit 5 builds a new test instance per test method by
   * default.
   */
  private var contentCreations = 0
  private var contentDisposals = 0
  private val factory = object : ToolWindowFactory {
    override fun createToolWindowContent(project: Project, toolWindow: ToolWindow) {
      contentCreations++
      toolWindow.contentManager.addContent(object : Content, Disposable {
        override fun getDisplayName(): String = "Tab"
        override fun getComponent(): JComponent = JLabel("tab")
        override fun dispose() {
          contentDisposals++
        }
      })
    }
  }
  private val lifetime = LifetimeDefinition()
  /**
   * The model the window writes its state to. Its stripe label "Stripe" is what the stripe title
   * reads back.
   */
  private val model = BeToolWindow(BeToolWindowPosition.Bottom, BeLabel("Stripe"), canCloseContents = true, sideTool = false)
  private val toolWindow = BackendToolWindow("Tool", session, model, factory, lifetime)

  init {
    // Set before the window is registered, ahead of any Swing component the factory creates.
    System.setProperty("java.awt.headless", "true")
    manager.registerToolWindow(toolWindow, model)
  }

  @AfterEach
  fun tearDown() = lifetime.terminate()

  @Test
  fun `showing, activating and hiding set the model state the client follows`() {
    assertFalse(toolWindow.isVisible)
    // Before first use no content manager exists yet.
    assertNull(toolWindow.contentManagerIfCreated)
    toolWindow.show(null)
    assertEquals(BeToolWindowState.Shown, model.state.value)
    assertTrue(toolWindow.isVisible)
    toolWindow.activate(null, true, false)
    assertTrue(toolWindow.isActive)
    toolWindow.hide(null)
    assertEquals(BeToolWindowState.Hidden, model.state.value)
    assertFalse(toolWindow.isActive)
  }

  @Test
  fun `content is created once, on first use, and its selection gives the title`() {
    assertEquals(0, contentCreations)
    // Asked before any show, the title is the display name "Tab" of the content. After show the
    // count is 1, so the title read and show together created the content only once.
    assertEquals("Tab", toolWindow.title)
    toolWindow.show(null)
    assertEquals(1, contentCreations)
    assertEquals("Stripe", toolWindow.stripeTitle)
  }

  @Test
  fun `removing the tool window disposes its content`() {
    toolWindow.show(null)
    toolWindow.remove()
    assertTrue(toolWindow.isDisposed)
    // Remove disposes the one content exactly once.
    assertEquals(1, contentDisposals)
  }

  @Test
  fun `making a shown tool window unavailable hides it`() {
    toolWindow.show(null)
    // Making a shown window unavailable also moves the model to Hidden.
    toolWindow.setAvailable(false)
    assertFalse(toolWindow.isAvailable)
    assertEquals(BeToolWindowState.Hidden, model.state.value)
  }
}
