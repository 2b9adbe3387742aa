/*
 * Declares a logger for GetLogsModelListener, and the class itself has no body.
 */
package com.jetbrains.thinclient.diagnostics

import com.intellij.openapi.diagnostic.Logger

private val logger = Logger.getInstance(GetLogsModelListener::class.java)

internal class GetLogsModelListener
