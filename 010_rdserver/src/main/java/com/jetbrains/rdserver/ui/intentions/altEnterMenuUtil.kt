package com.jetbrains.rdserver.ui.intentions

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import java.util.concurrent.atomic.AtomicInteger

internal val LOG: Logger = logger<AltEnterMenu>()

/** Menu item ids, unique over all menus of the process. */
internal val idCounter = AtomicInteger()
