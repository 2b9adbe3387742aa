package com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data

/** The two ends of a forwarded port; a row shows their names before the port numbers. */
internal enum class ForwardedPortSide {
  BACKEND,
  FRONTEND,
}
