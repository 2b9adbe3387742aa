// Stand-in for the host platform, not part of the product.
package com.jetbrains.rdserver

object BackendUserSettings {
  /** The stand-in has no settings: the host user goes by the account name of the process. */
  fun getHostUserName(): String = System.getProperty("user.name") ?: ""
}
