package com.jetbrains.codeWithMe.session

import kotlinx.serialization.Serializable

/**
 * Serializable version bounds; either side may be null, meaning no bound.
 */
@Serializable
data class Requirements(val minVersion: String? = null, val maxVersion: String? = null)
