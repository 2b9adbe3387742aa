package com.intellij.platform.split.connection.network.turn

import com.intellij.platform.split.connection.network.turn.data.ChannelInfo
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap

/**
 * The UDP socket a [TurnClient] talks to its TURN server through, with the channels bound on it.
 */
internal class TurnDatagramSocketWrapper(private val socket: DatagramSocket) {
  val peersByChannel: MutableMap<Char, ChannelInfo> = ConcurrentHashMap()

  fun send(bytes: ByteArray, address: InetSocketAddress) {
    socket.send(DatagramPacket(bytes, bytes.size, address))
  }

  fun receive(bufferSize: Int = 1500, timeoutMillis: Int = 0): ByteArray {
    val packet = DatagramPacket(ByteArray(bufferSize), bufferSize)
    socket.soTimeout = timeoutMillis
    socket.receive(packet)
    return packet.data.copyOf(packet.length)
  }
}
