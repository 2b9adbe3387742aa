// Stand-in for the host platform, not part of the product.
package com.intellij.cwm.plugin.options

import java.net.URL

sealed class LobbyServerConfiguration {
  class LobbyUrl(val serverURL: URL, val isEditable: Boolean)

  object Loading : LobbyServerConfiguration()
  object Disabled : LobbyServerConfiguration()
  class Enterprise(val url: LobbyUrl) : LobbyServerConfiguration()
  class Public(val url: LobbyUrl) : LobbyServerConfiguration()
}
