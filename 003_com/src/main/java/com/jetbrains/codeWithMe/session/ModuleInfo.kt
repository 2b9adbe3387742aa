package com.jetbrains.codeWithMe.session

import kotlinx.serialization.Serializable

/**
 * Serializable module name with an optional version, null by default.
 */
@Serializable
data class ModuleInfo(val name: String, val version: String? = null)
