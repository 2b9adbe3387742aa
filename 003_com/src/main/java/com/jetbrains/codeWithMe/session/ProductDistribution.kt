/*
 * Describes one distributable product build as a kotlinx-serializable data class, whose serialized
 * form carries its artifacts, requirements and features. Properties with a null default may be
 * left out of the input; the rest, including the nullable vendorName and launcher, have no
 * default, so the input must supply them.
 */
package com.jetbrains.codeWithMe.session

import kotlin.DeprecationLevel
import kotlinx.serialization.Serializable

/**
 * buildNumber and launcher are deprecated at ERROR level, so Kotlin code cannot read them, yet
 * they stay serialized.
 */
@Serializable
@Suppress("DEPRECATION")
data class ProductDistribution(
    val name: String,
    val platform: String,
    val jreUrl: Artifact? = null,
    val clientUrl: Artifact? = null,
    val version: String,
    @Deprecated("Do not use, only compatibleClientUrl defines a unique ID for client", level = DeprecationLevel.ERROR)
    val buildNumber: String,
    val vendorName: String?,
    @Deprecated("Do not use, only compatibleJreUrl defines a unique ID for jre", level = DeprecationLevel.ERROR)
    val launcher: String?,
    val source: Signature? = null,
    val artifacts: List<Artifact>,
    val debugArtifact: Artifact? = null,
    val requirements: Requirements? = null,
    val features: Set<Feature>,
    val description: String? = null,
    val changelog: String? = null,
    val checksumFile: Artifact? = null,
)
