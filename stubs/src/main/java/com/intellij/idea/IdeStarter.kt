// Stand-in for the host platform, not part of the product.
package com.intellij.idea

import com.intellij.ide.AppLifecycleListener
import com.intellij.openapi.application.Application
import com.intellij.openapi.application.ModernApplicationStarter
import com.intellij.util.application
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

/** Starts the IDE: the frame is the host's; this stand-in only hands the arguments to [openProjectIfNeeded]. */
open class IdeStarter : ModernApplicationStarter() {
  override val isHeadless: Boolean
    get() = false

  override suspend fun start(args: List<String>) {
    coroutineScope {
      openProjectIfNeeded(args, application, this, object : AppLifecycleListener {})
    }
  }

  protected open suspend fun openProjectIfNeeded(
    args: List<String>, app: Application, coroutineScope: CoroutineScope, publisher: AppLifecycleListener,
  ) {
  }
}
