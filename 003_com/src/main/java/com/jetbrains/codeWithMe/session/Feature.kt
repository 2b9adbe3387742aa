package com.jetbrains.codeWithMe.session

import kotlinx.serialization.Serializable

/**
 * Serializable feature id with an optional version, null when omitted.
 */
@Serializable
data class Feature(val id: String, val version: String? = null)
