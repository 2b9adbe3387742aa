package com.jetbrains.rdserver.connection2

/** The host's decision on a peer that asks to connect. */
enum class ConnectionState {
  ACCEPTED,
  DECLINED,
  GUEST_LIMIT_REACHED,
  PASSWORD_REQUIRED,
}
