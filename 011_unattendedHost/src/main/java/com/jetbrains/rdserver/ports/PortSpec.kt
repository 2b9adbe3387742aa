package com.jetbrains.rdserver.ports

/** Which port the unattended host listens on: read from `-p` or taken from [PortDefaults]. */
sealed interface PortSpec
