package com.jetbrains.thinclient.sshAgentProxy

/** How long the user's approval in the SSH authentication dialog lasts. */
enum class ProvideAccessType {
  AllowForSession,
  AllowForThisRequest,
}
