package com.jetbrains.rdserver.ports

object PortDefaults {
  /** Used when no `-p` is given: any free port. */
  @JvmField
  val DEFAULT: PortSpec = FixedPort(0)
}
