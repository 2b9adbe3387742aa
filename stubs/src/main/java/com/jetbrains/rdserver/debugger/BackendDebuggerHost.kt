// Stand-in for the host platform, not part of the product.
package com.jetbrains.rdserver.debugger

import com.intellij.openapi.client.ClientAppSession

object BackendDebuggerHost {
  fun useLuxDebugger(session: ClientAppSession): Boolean = false
}
