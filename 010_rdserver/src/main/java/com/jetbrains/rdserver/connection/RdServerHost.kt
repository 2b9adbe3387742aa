package com.jetbrains.rdserver.connection

/** The remote-development server host: the side that accepts client connections and starts their sessions. */
class RdServerHost
