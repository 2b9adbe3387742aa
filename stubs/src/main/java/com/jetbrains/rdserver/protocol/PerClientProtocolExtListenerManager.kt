// Stand-in for the host platform, not part of the product.
package com.jetbrains.rdserver.protocol

import com.intellij.openapi.client.ClientProjectSession
import com.jetbrains.rd.ide.model.Solution

interface PerClientProtocolExtListenerManager {
  suspend fun startDeliveringMessages(session: ClientProjectSession, solution: Solution)
}
