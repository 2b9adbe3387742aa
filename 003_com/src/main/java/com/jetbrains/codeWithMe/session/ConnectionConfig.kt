/*
 * Holds one connection's settings as an immutable serializable record, with both URI fields
 * encoded through UriSerializer.
 */
package com.jetbrains.codeWithMe.session

import java.net.URI
import kotlinx.serialization.Serializable

/**
 * Fields defaulting to null may be absent when decoding, but tags and items are required.
 */
@Serializable
data class ConnectionConfig(
    val name: String,
    val title: String? = null,
    @Serializable(with = UriSerializer::class)
    val uri: URI,
    @Serializable(with = UriSerializer::class)
    val webUri: URI,
    val credentials: Credentials? = null,
    val tags: Set<Feature>,
    val label: String? = null,
    val items: List<ModuleInfo>,
    val port: Int? = null,
    val auth: Artifact? = null
)
