// Stand-in for the host platform, not part of the product.
package com.intellij.cwm.plugin.options

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import java.net.URL

class CodeWithMeSystemSettings {
  private val config = MutableStateFlow<LobbyServerConfiguration>(LobbyServerConfiguration.Loading)
  private var lobbyUrl: URL? = null

  val currentConfig: StateFlow<LobbyServerConfiguration>
    get() = config

  fun setLobbyUrlToPropertiesComponent(url: URL) {
    lobbyUrl = url
  }

  companion object {
    val DEFAULT_LOBBY_URL: URL? = null
  }
}
