// Stand-in for the host platform, not part of the product.
package com.intellij.platform.split.connection.network.turn.data

import java.net.InetSocketAddress

class ChannelInfo(val channelNumber: Char, val peerAddress: InetSocketAddress, var isRefreshRequired: Boolean)
