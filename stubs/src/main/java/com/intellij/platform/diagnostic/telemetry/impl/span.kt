// Stand-in for the host platform, not part of the product.
package com.intellij.platform.diagnostic.telemetry.impl

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

suspend fun <T> span(name: String, action: suspend CoroutineScope.() -> T): T = coroutineScope { action() }
