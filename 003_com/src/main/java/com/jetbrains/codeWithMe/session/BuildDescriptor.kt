/*
 * Holds a build's version, platform, client and JRE URLs, plugins and optional modules and JRE
 * details, serializable with kotlinx.serialization.
 */
package com.jetbrains.codeWithMe.session

import kotlinx.serialization.Serializable

/**
 * ERROR-level deprecation makes any Kotlin use of clientId or jreUrl fail to compile, yet both
 * stay constructor parameters and serialized fields; the last three default to null.
 */
@Serializable
data class BuildDescriptor(
  val version: String,
  val platform: String,
  @Deprecated(message = "Do not use, only compatibleClientUrl defines a unique ID for client", level = DeprecationLevel.ERROR)
  val clientId: String,
  val clientUrl: String?,
  @Deprecated(message = "Do not use, only compatibleJreUrl defines a unique ID for jre", level = DeprecationLevel.ERROR)
  val jreUrl: String?,
  val plugins: Set<Feature>,
  val modules: List<ModuleInfo>? = null,
  val jreBuild: String? = null,
  val jreName: String? = null,
)
