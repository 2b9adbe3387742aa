// Stand-in for the host platform, not part of the product.
package com.intellij.ide

import kotlinx.coroutines.Deferred

class CommandLineProcessorResult(val future: Deferred<CliResult>)
