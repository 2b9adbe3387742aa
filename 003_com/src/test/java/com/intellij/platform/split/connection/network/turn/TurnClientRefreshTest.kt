/*
 * Tests TurnClient.refreshAllocation against a one-shot UDP peer on loopback that is built with
 * ice4j. A success response sets allocationLifetime. An error response raises TurnError and leaves
 * the lifetime null. Datagrams that come before the matching reply are skipped, and with no reply
 * at all the call fails with SocketTimeoutException. Each withPeer call opens its own server and
 * client sockets and closes both when its block returns.
 */
package com.intellij.platform.split.connection.network.turn

import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.SocketTimeoutException
import java.time.Duration
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import org.ice4j.message.Message
import org.ice4j.message.MessageFactory
import org.ice4j.stack.StunStack
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTimeoutPreemptively
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class TurnClientRefreshTest {
  /**
   * The same StunStack encodes the peer's responses and is given to the client.
   */
  private val stack = StunStack()

  // A local ice4j peer answers one request on 127.0.0.1 with the given response (none for null), after the given datagrams.
  private fun withPeer(answer: (Message) -> Message?, before: (Message) -> List<ByteArray> = { emptyList() }, block: (TurnClient) -> Unit) {
    DatagramSocket(0, InetAddress.getLoopbackAddress()).use { server ->
      val peer = thread(isDaemon = true) {
        val packet = DatagramPacket(ByteArray(1500), 1500)
        server.receive(packet)
        val request = Message.decode(packet.data, 0, packet.length)
        // Datagrams from before go out first, so the client must get past them before it sees the
        // real reply.
        for (bytes in before(request)) server.send(DatagramPacket(bytes, bytes.size, packet.socketAddress))
        // The reply takes the request's transaction ID so the client can match it; a null answer
        // sends nothing, which is the lost-reply case.
        val response = answer(request)?.apply { setTransactionID(request.transactionID) } ?: return@thread
        val bytes = response.encode(stack)
        server.send(DatagramPacket(bytes, bytes.size, packet.socketAddress))
      }
      // The client gets its own ephemeral loopback socket, wrapped for TurnClient and aimed at the
      // peer's address.
      DatagramSocket(0, InetAddress.getLoopbackAddress()).use { socket ->
        block(TurnClient(TurnDatagramSocketWrapper(socket), server.localSocketAddress as InetSocketAddress, stack))
      }
      // Bounded join; closing the server socket right after also ends a receive that is still
      // blocked.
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
    // The factory takes the error code as a Char, hence the conversion.
    withPeer({ MessageFactory.createRefreshErrorResponse(437.toChar()) }) { client ->
      assertThrows<TurnError> { runBlocking { client.refreshAllocation() } }
      assertEquals(null, client.allocationLifetime)
    }
  }

  @Test
  fun `only the reply with the request's transaction id is taken, and a lost reply fails`() {
    // A refresh response with a different transaction ID and lifetime 1; if the client took it,
    // allocationLifetime would read 1 instead of 600.
    val otherReply = MessageFactory.createRefreshResponse(1).apply { setTransactionID(ByteArray(12)) }.encode(stack)
    // An eight-byte datagram and the foreign reply arrive before the real one, and the client
    // still ends up with 600.
    withPeer({ MessageFactory.createRefreshResponse(600) }, before = { listOf(byteArrayOf(0x40, 0, 0, 4, 1, 2, 3, 4), otherReply) }) { client ->
      runBlocking { client.refreshAllocation() }
      assertEquals(600, client.allocationLifetime)
    }
    withPeer({ null }) { client ->
      assertTimeoutPreemptively(Duration.ofSeconds(10)) {
        assertThrows<SocketTimeoutException> { runBlocking { client.refreshAllocation() } }
      }
    }
  }
}
