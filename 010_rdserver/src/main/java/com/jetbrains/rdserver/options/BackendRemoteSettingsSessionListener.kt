package com.jetbrains.rdserver.options

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientProjectSession
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.core.RemoteClientSessionListener

/**
 * Starts the remote settings hosts of a client: one for the application's settings when its app session starts,
 * one for each project it opens. Each lives as long as its session.
 */
internal class BackendRemoteSettingsSessionListener : RemoteClientSessionListener {
  override fun beforeAppSessionInitialized(lifetime: LifetimeDefinition, session: ClientAppSession) {
    BackendRemoteSettingsHost(lifetime, null, session).bind()
  }

  override fun afterClientSessionOpen(lifetime: LifetimeDefinition, session: ClientProjectSession) {
    BackendRemoteSettingsHost(lifetime, session.project, session.appSession).bind()
  }
}
