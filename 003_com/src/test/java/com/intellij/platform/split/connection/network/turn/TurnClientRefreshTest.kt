package com.intellij.platform.split.connection.network.turn

import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import org.ice4j.message.Message
import org.ice4j.message.MessageFactory
import org.ice4j.stack.StunStack
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class TurnClientRefreshTest {
  private val stack = StunStack()

  // A local ice4j peer answers one request on 127.0.0.1 with the given response.
  private fun withPeer(answer: (Message) -> Message, block: (TurnClient) -> Unit) {
    DatagramSocket(0, InetAddress.getLoopbackAddress()).use { server ->
      val peer = thread(isDaemon = true) {
        val packet = DatagramPacket(ByteArray(1500), 1500)
        server.receive(packet)
        val request = Message.decode(packet.data, 0, packet.length)
        val response = answer(request).apply { setTransactionID(request.transactionID) }
        val bytes = response.encode(stack)
        server.send(DatagramPacket(bytes, bytes.size, packet.socketAddress))
      }
      DatagramSocket(0, InetAddress.getLoopbackAddress()).use { socket ->
        socket.soTimeout = 5000
        block(TurnClient(TurnDatagramSocketWrapper(socket), server.localSocketAddress as InetSocketAddress, stack))
      }
      peer.join(5000)
    }
  }

  @Test
  fun `refresh response updates the allocation lifetime`() {
    withPeer({ request ->
      assertEquals(Message.REFRESH_REQUEST, request.messageType)
      MessageFactory.createRefreshResponse(600)
    }) { client ->
      runBlocking { client.refreshAllocation() }
      assertEquals(600, client.allocationLifetime)
    }
  }

  @Test
  fun `refresh error response is a TurnError`() {
    withPeer({ MessageFactory.createRefreshErrorResponse(437.toChar()) }) { client ->
      assertThrows<TurnError> { runBlocking { client.refreshAllocation() } }
      assertEquals(null, client.allocationLifetime)
    }
  }
}
