/*
 * Launches the host's remote-development setup and then hands control to another application
 * starter picked from the command line. Both premain and start first drop the leading argument and
 * strip remote-dev arguments, then look up a delegate from the first remaining argument. Modern
 * delegates are started directly; legacy ones run main in a coroutine context chosen by their
 * required modality. Command lines from another running instance are cleaned the same way and
 * forwarded to the IDE's command-line processor.
 */
package com.jetbrains.rdserver.unattendedHost

import com.intellij.ide.CliResult
import com.intellij.ide.CommandLineProcessor
import com.intellij.idea.IdeStarter
import com.intellij.openapi.application.ApplicationStarter
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.ModernApplicationStarter
import com.intellij.openapi.application.asContextElement
import com.jetbrains.rdserver.ports.PortDefaults
import com.jetbrains.rdserver.ports.PortSpec
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Suppress("DEPRECATION")
open class UnattendedHostUniversalStarter : ModernApplicationStarter() {
  /**
   * Open so subclasses can change the port that start passes to the unattended setup.
   */
  open val defaultPort: PortSpec = PortDefaults.DEFAULT

  override val isHeadless: Boolean = false

  /**
   * Element 0 is always dropped before stripping, so a one-element list yields an empty result.
   */
  private fun getCleanedArguments(args: List<String>): List<String> =
    UnattendedStarterUtil.stripRemoteDevArguments(args.drop(1)).toList()

  /**
   * An empty list or an unknown command falls back to IdeStarter.
   */
  private fun getDelegateStarter(args: List<String>): ApplicationStarter {
    val newAppStarter = args.getOrNull(0)?.let { command ->
      ApplicationStarter.findStarter(command)
    }
    return newAppStarter ?: IdeStarter()
  }

  override fun premain(args: List<String>) {
    UnattendedStarterUtil.premain()

    val cleanedArguments = getCleanedArguments(args)
    getDelegateStarter(cleanedArguments).premain(cleanedArguments)
  }

  /**
   * Hook for subclasses that runs after the unattended setup and before the delegate is chosen; it
   * does nothing by default.
   */
  open suspend fun beforeDelegatingInStart(args: List<String>) {}

  override suspend fun start(args: List<String>) {
    // Gets the raw arguments minus the first, not the stripped list.
    UnattendedStarterUtil.start(defaultPort, args.drop(1))

    val cleanedArguments = getCleanedArguments(args)

    beforeDelegatingInStart(cleanedArguments)

    val delegateStarter = getDelegateStarter(cleanedArguments)

    // Modern starters run on their own; legacy ones get a context matching their required modality
    val delegationContext = when (delegateStarter) {
      is ModernApplicationStarter -> {
        delegateStarter.start(cleanedArguments)
        // Returning here skips the withContext call below.
        return
      }
      else -> when (delegateStarter.requiredModality) {
        2 -> Dispatchers.EDT + ModalityState.any().asContextElement()
        3 -> EmptyCoroutineContext
        else -> Dispatchers.EDT
      }
    }

    withContext(delegationContext) {
      delegateStarter.main(cleanedArguments)
    }
  }

  override fun canProcessExternalCommandLine(): Boolean = true

  /**
   * Processes arguments provided by another instance of the application running on the machine.
   */
  override suspend fun processExternalCommandLine(args: List<String>, currentDirectory: String?): CliResult {
    val result = CommandLineProcessor.processExternalCommandLine(getCleanedArguments(args), currentDirectory)
    // Suspends until the processor's future completes.
    return result.future.await()
  }
}
