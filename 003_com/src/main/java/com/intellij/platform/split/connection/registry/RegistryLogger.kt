/*
 * Shared logger for this registry package, named after ClientWireRegistry.
 */
package com.intellij.platform.split.connection.registry

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger

internal val LOG: Logger = logger<ClientWireRegistry>()
