package com.intellij.cwm.license

/**
 * The licence entries (product codes) the licence check asks the host's licensing facade about.
 * None are configured in this build, so the check finds no licence.
 */
object LicenseConfig {
  private val entryNames: List<String> = emptyList()

  fun getEntryNames(): List<String> = entryNames
}
