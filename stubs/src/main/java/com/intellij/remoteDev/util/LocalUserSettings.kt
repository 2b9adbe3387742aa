// Stand-in for the host platform, not part of the product.
package com.intellij.remoteDev.util

object LocalUserSettings {
  @Volatile
  var userName: String? = null
    private set

  fun setUserName(name: String) {
    userName = name
  }
}
