// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.client

interface ClientAppSession : ClientSession {
  val projectSessions: List<ClientProjectSession>
}
