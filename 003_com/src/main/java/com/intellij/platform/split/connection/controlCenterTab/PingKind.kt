package com.intellij.platform.split.connection.controlCenterTab

/** The two pings the tab shows: straight over the transport, and through the UI thread. */
enum class PingKind {
  DIRECT,
  UI,
  ;

  val description: String get() = name
}
