package com.jetbrains.codeWithMe.session

import kotlinx.serialization.Serializable

/**
 * Serializable share scope, either a project or a session.
 */
@Serializable
enum class ShareKind {
  PROJECT,
  SESSION,
}
