// Stand-in for the host platform, not part of the product.
package com.intellij.platform.split.connection.network.turn.data

import com.jetbrains.rd.util.lifetime.Lifetime
import java.net.InetSocketAddress

class AllocationInfo(val relayedAddress: InetSocketAddress?, val lifetime: Lifetime, var isRefreshRequired: Boolean)
