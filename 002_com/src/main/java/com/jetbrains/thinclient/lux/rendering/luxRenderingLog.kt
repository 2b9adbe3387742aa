/*
 * Shared logger for the rendering package, named after the renderer class.
 */
package com.jetbrains.thinclient.lux.rendering

import com.intellij.openapi.diagnostic.Logger

internal val logger: Logger = Logger.getInstance(LuxRenderer::class.java)
