// Stand-in for the host platform, not part of the product.
package com.jetbrains.thinclient.connection

enum class ConnectionCode {
  ACCEPT,
  ACCEPT_AGAIN,
  AWAITING_APPROVAL,
  CONNECTION_DECLINED,
  GUEST_LIMIT_REACHED,
  CANCEL_DISALLOWED,
  NO_RETRIES_LEFT,
  SESSION_NOT_FOUND,
  OTHER_CONTROLLER_LAUNCHED,
  CWM_SESSION_ENDED_BY_HOST_WHICH_HAS_FREE_LICENSE,
  KICKED_BY_HOST,
  CWM_SESSION_ENDED_BY_HOST,
  HOST_EXIT,
  LOW_SOCKET_TIMEOUT,
  HIGH_SOCKET_TIMEOUT;

  // The stand-in knows no process exit codes of its own: a code is its position.
  fun exitCode(): Int = ordinal
}
