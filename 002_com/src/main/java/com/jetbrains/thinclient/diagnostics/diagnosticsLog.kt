/*
 * Shared logger for the diagnostics package, named after the log provider class.
 */
package com.jetbrains.thinclient.diagnostics

import com.intellij.openapi.diagnostic.logger

internal val LOG = logger<ThinClientLogProvider>()
