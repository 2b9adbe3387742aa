package com.jetbrains.codeWithMe.session

import kotlinx.serialization.Serializable

/**
 * Serializable signature: algorithm name and its value, both required strings.
 */
@Serializable
data class Signature(val algorithm: String, val value: String)
