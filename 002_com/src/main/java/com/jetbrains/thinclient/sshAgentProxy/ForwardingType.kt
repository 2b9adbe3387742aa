package com.jetbrains.thinclient.sshAgentProxy

/** Which keys the client hands to the host's SSH agent requests. */
enum class ForwardingType {
  /** The keys of the SSH agent running on the client machine. */
  LocalAgent,

  /** Only the key file the user chose (or the one found automatically). */
  SpecifiedKey,
}
