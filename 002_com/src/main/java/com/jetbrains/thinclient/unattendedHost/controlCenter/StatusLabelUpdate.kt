package com.jetbrains.thinclient.unattendedHost.controlCenter

import org.jetbrains.annotations.Nls

/** What the host label shows beside the host name: a kind (drives the icon) and a short status text. */
data class StatusLabelUpdate(val kind: Kind, @Nls val status: String?) {
  enum class Kind { NORMAL, WARNING, ERROR }
}
