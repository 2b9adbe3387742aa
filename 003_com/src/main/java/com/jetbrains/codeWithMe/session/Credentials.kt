package com.jetbrains.codeWithMe.session

import kotlinx.serialization.Serializable

/**
 * Serializable user name with an optional token that defaults to null.
 */
@Serializable
data class Credentials(val user: String, val token: String? = null)
