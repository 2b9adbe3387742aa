// Stand-in for the host platform, not part of the product.
package com.intellij.platform.split.connection

enum class TransportType {
  TCP,
  QUIC,
  TURN,
  ;

  val stringId: String get() = name
}
