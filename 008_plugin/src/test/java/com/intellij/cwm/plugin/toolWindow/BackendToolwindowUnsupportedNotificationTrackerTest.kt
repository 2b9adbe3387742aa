/*
 * Builds a fake project whose ToolWindowManager holds one window with id Tool, backed by
 * reflective proxies, and registers a local host session. It then sets the tracker's KEY on the
 * window's decorator and checks that constructing BackendToolwindowUnsupportedNotificationTracker
 * removes it. The proxies answer only a few method names and return null for everything else.
 */
package com.intellij.cwm.plugin.toolWindow

import com.intellij.codeWithMe.ClientId
import com.intellij.cwm.plugin.common.users.UserManager
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.client.ClientType
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.openapi.wm.ex.ToolWindowEx
import com.intellij.toolWindow.InternalDecoratorImpl
import com.intellij.ui.ClientProperty
import com.intellij.ui.content.ContentManager
import com.jetbrains.codeWithMe.model.RdUserId
import com.jetbrains.codeWithMe.model.RdUserModel
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import java.lang.reflect.Proxy

class BackendToolwindowUnsupportedNotificationTrackerTest {
  /**
   * A real decorator instance, so ClientProperty can store and read the KEY on it.
   */
  private val decorator = object : InternalDecoratorImpl() {}
  /**
   * Every ContentManager method returns null; any method with a primitive return type would fail
   * when that null is unboxed.
   */
  private val contentManager = proxy<ContentManager> { _ -> null }
  /**
   * The answer depends on the method name alone, so overloads with the same name get the same
   * answer.
   */
  private val toolWindow = proxy<ToolWindowEx> { name ->
    when (name) {
      "getId" -> "Tool"
      "getContentManagerIfCreated" -> contentManager
      "getDecorator" -> decorator
      else -> null
    }
  }
  private val toolWindowManager = object : ToolWindowManager() {
    // Only the id Tool finds the window; any other id gives null.
    override fun getToolWindow(id: String?): ToolWindow? = toolWindow.takeIf { id == "Tool" }
    override val toolWindowIds: Array<String> get() = arrayOf("Tool")
  }
  /**
   * Assigned at the start of the test; if getService asked for it earlier, the access would throw
   * UninitializedPropertyAccessException.
   */
  private lateinit var userManager: UserManager
  private val project: Project = object : Project {
    // Class.cast(null) returns null, so any service other than the two listed comes back as null.
    override fun <T : Any?> getService(serviceClass: Class<T>): T? = serviceClass.cast(when (serviceClass) {
      ToolWindowManager::class.java -> toolWindowManager
      UserManager::class.java -> userManager
      else -> null
    })
    override fun getName(): String = "p"
    override fun isDisposed(): Boolean = false
  }

  @Test
  fun `a notification closed by the user shows again once no session is running`() {
    // The abstract members are stubbed as no-ops, and lookups return null.
    userManager = object : UserManager(project) {
      override fun startFollowing(user: RdUserModel) {}
      override fun stopFollowing() {}
      override fun requestFollowing(user: RdUserModel, force: Boolean) {}
      override fun requestStopFollowing(user: RdUserModel) {}
      override fun getUserById(id: RdUserId): RdUserModel? = null
      override fun getUserProperties(user: RdUserModel) = null
      override fun jumpTo(user: RdUserModel) {}
    }
    // The session reports the local client id and type; reading appSession throws.
    ClientSessionsManager.registerProjectSession(object : ClientProjectSession {
      override val project: Project get() = this@BackendToolwindowUnsupportedNotificationTrackerTest.project
      override val appSession: ClientAppSession get() = throw UnsupportedOperationException()
      override val clientId: ClientId = ClientId.localId
      override val type: ClientType = ClientType.LOCAL
      override val name: String = "host"
      override fun isDisposed(): Boolean = false
      override fun <T : Any?> getService(serviceClass: Class<T>): T? = null
    })
    // Precondition: the flag is set on the decorator before the tracker exists.
    ClientProperty.put(decorator, BackendToolwindowUnsupportedNotificationTracker.KEY, true)
    assertEquals(true, ClientProperty.get(decorator, BackendToolwindowUnsupportedNotificationTracker.KEY))

    // Constructed only for its side effect; the instance is not kept.
    BackendToolwindowUnsupportedNotificationTracker(project)

    assertNull(ClientProperty.get(decorator, BackendToolwindowUnsupportedNotificationTracker.KEY))
  }

  /**
   * The handler ignores the arguments and switches on the method name only; T must be an
   * interface, and hashCode and equals also go through the handler, which would fail on a null
   * result.
   */
  private inline fun <reified T> proxy(crossinline answer: (String) -> Any?): T =
    Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ -> answer(method.name) } as T
}
