/*
 * Holds one shared session's identity, kind, owner and target, plus optional settings that default
 * to null or false.
 */
package com.jetbrains.codeWithMe.session

import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization generates a serializer, and decoding accepts input that omits any property
 * with a default.
 */
@Serializable
data class ShareInfo(
  val sessionId: String,
  val name: String,
  val kind: ShareKind,
  val token: String? = null,
  val hostName: String? = null,
  val owner: Artifact,
  val target: Artifact,
  val active: Boolean = false,
  val members: List<Artifact>? = null,
  val parent: Artifact? = null,
  val config: Requirements? = null,
  val permissions: Set<Feature>? = null,
  val enabled: Boolean? = null,
  val description: String? = null,
  val properties: Map<String, String>? = null,
  val label: String? = null,
  val visible: Boolean? = null,
) {
  /**
   * The empty companion lets extension functions be declared on ShareInfo.Companion.
   */
  companion object;
}
