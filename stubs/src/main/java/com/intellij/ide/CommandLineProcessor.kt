// Stand-in for the host platform, not part of the product.
package com.intellij.ide

import kotlinx.coroutines.CompletableDeferred

/** Opens what a second instance's command line names; this stand-in has nothing to open and completes at once. */
object CommandLineProcessor {
  @JvmStatic
  suspend fun processExternalCommandLine(args: List<String>, currentDirectory: String?): CommandLineProcessorResult =
    CommandLineProcessorResult(CompletableDeferred(CliResult.OK))
}
