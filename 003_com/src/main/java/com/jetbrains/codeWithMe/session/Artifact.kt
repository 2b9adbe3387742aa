/*
 * Serializable artifact reference: a URL and an optional checksum, null by default.
 */
package com.jetbrains.codeWithMe.session

import kotlinx.serialization.Serializable

@Serializable
data class Artifact(val url: String, val checksum: String? = null)
