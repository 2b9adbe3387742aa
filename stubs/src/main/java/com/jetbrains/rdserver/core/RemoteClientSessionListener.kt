// Stand-in for the host platform, not part of the product.
package com.jetbrains.rdserver.core

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientProjectSession
import com.jetbrains.rd.ide.model.Solution
import com.jetbrains.rd.util.lifetime.LifetimeDefinition

interface RemoteClientSessionListener {
  fun beforeAppSessionInitialized(lifetime: LifetimeDefinition, session: ClientAppSession) {}

  fun attachClientProjectSession(lifetime: LifetimeDefinition, session: ClientProjectSession) {}

  fun beforeClientSessionOpen(lifetime: LifetimeDefinition, session: ClientProjectSession, solution: Solution) {}

  fun afterClientSessionOpen(lifetime: LifetimeDefinition, session: ClientProjectSession) {}
}
