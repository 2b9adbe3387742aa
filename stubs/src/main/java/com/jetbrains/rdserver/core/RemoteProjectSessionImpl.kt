// Stand-in for the host platform, not part of the product.
package com.jetbrains.rdserver.core

import com.intellij.openapi.client.ClientProjectSession
import kotlinx.coroutines.CoroutineScope

abstract class RemoteProjectSessionImpl : ClientProjectSession {
  abstract suspend fun preloadServices(scope: CoroutineScope)
}
