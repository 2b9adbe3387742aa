package com.intellij.cwm.license

import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import java.net.URI
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CompletionStage

/**
 * Keeps the lobby server the project was told to use (host and port) and hands out its address.
 * A request made before a lobby is registered completes once one is.
 */
class LobbyRegistry {
  private val lobbyUri = CompletableFuture<URI>()

  fun register(host: String, port: Int) {
    require(port in 1..65535) { "Lobby port out of range: $port" }
    if (!lobbyUri.complete(URI("http", null, host, port, null, null, null))) {
      error("A lobby is already registered: ${lobbyUri.join()}")
    }
  }

  fun requestUri(): CompletionStage<URI> = lobbyUri.minimalCompletionStage()

  companion object {
    fun getInstance(project: Project): LobbyRegistry = project.service()
  }
}
