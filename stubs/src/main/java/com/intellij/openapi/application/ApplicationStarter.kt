// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.application

import com.intellij.ide.CliResult
import com.intellij.idea.Main

interface ApplicationStarter {
  val isHeadless: Boolean
    get() = true

  /** 1: any thread, 2: the event thread with any modality, 3: no dispatcher; others: the event thread. */
  val requiredModality: Int
    get() = 1

  fun premain(args: List<String>) {}

  fun main(args: List<String>) {}

  fun canProcessExternalCommandLine(): Boolean = false

  suspend fun processExternalCommandLine(args: List<String>, currentDirectory: String?): CliResult =
    throw UnsupportedOperationException("Class " + javaClass.name + " must implement processExternalCommandLine()")

  companion object {
    /** The starter registered under [commandName] in a plugin descriptor, created anew; null when none is registered. */
    @JvmStatic
    fun findStarter(commandName: String): ApplicationStarter? = Main.createStarter(commandName)
  }
}
