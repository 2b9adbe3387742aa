package com.jetbrains.thinclient.connect

import com.intellij.platform.split.connection.Y.Y.h.WireTransport
import com.jetbrains.rd.util.lifetime.Lifetime
import java.net.Proxy

// Opens the transport to the host that the connection info names
internal object TransportProvider {
  fun createTransport(lifetime: Lifetime, connectionInfo: ConnectionInfo, proxy: Proxy?): WireTransport =
    WireTransport.open(lifetime, connectionInfo.link, proxy)
}
