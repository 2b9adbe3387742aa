package com.jetbrains.rdserver.ports

/** A port given on the command line; 0 lets the system pick a free one. */
data class FixedPort(val port: Int) : PortSpec {
  init {
    require(port in 0..65535) { "Port out of range: $port" }
  }
}
