/*
 * Holds one top-level logger, reached from Java through the LoggerHolder class.
 */
@file:JvmName("LoggerHolder")

package com.intellij.platform.split.connection.channel

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger

/**
 * Log category comes from LifetimeBoundChannel's class.
 */
val logger: Logger = logger<LifetimeBoundChannel<*>>()
