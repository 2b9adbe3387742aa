// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.client

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.project.Project
import java.util.concurrent.CopyOnWriteArrayList

object ClientSessionsManager {
  private val appSessions = CopyOnWriteArrayList<ClientAppSession>()
  private val projectSessions = CopyOnWriteArrayList<ClientProjectSession>()

  @JvmStatic
  fun registerAppSession(session: ClientAppSession) {
    appSessions.add(session)
  }

  @JvmStatic
  fun registerProjectSession(session: ClientProjectSession) {
    projectSessions.add(session)
  }

  @JvmStatic
  fun getAppSession(clientId: ClientId): ClientAppSession? = appSessions.firstOrNull { it.clientId == clientId }

  @JvmStatic
  fun getAppSessions(kind: ClientKind): List<ClientAppSession> = appSessions.filter { it.type.matches(kind) }

  @JvmStatic
  fun getProjectSession(project: Project, clientId: ClientId): ClientProjectSession? =
    projectSessions.firstOrNull { it.project == project && it.clientId == clientId }

  @JvmStatic
  fun getProjectSessions(project: Project, kind: ClientKind): List<ClientProjectSession> =
    projectSessions.filter { it.project == project && it.type.matches(kind) }
}
