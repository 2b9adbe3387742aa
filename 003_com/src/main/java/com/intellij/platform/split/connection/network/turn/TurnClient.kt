package com.intellij.platform.split.connection.network.turn

import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.split.connection.network.turn.data.AllocationInfo
import java.net.InetSocketAddress
import java.util.concurrent.CompletableFuture
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import org.ice4j.TransportAddress
import org.ice4j.message.Message
import org.ice4j.message.MessageFactory
import org.ice4j.message.Request
import org.ice4j.stack.StunStack

/**
 * Keeps an allocation on a TURN server: refreshes it and binds channels to peers over [socket].
 */
internal class TurnClient(
  val socket: TurnDatagramSocketWrapper,
  private val serverAddress: InetSocketAddress,
  private val stunStack: StunStack,
) {
  companion object {
    val logger: Logger = Logger.getInstance(TurnClient::class.java)

    /** How long a request waits for its reply, as StunConnector waits for a STUN answer. */
    private const val RESPONSE_TIMEOUT_MS = 4_000L
  }

  val isKeepAliveThreadRunning = AtomicBoolean(false)

  @Volatile
  private var allocation: AllocationInfo? = null

  /** Allocation lifetime in seconds as last granted by the server. */
  @Volatile
  var allocationLifetime: Int? = null
    private set

  fun setAllocation(allocation: AllocationInfo?) {
    this.allocation = allocation
  }

  fun getActiveAllocationOrNull(): AllocationInfo? = allocation

  fun updateAllocationLifetime(lifetime: Int?) {
    allocationLifetime = lifetime
    allocation?.isRefreshRequired = false
  }

  /** Sends an Allocation Refresh for the current lifetime and applies the server's answer. */
  suspend fun refreshAllocation(): Message {
    val request = allocationLifetime?.let { MessageFactory.createRefreshRequest(it) } ?: MessageFactory.createRefreshRequest()
    return RefreshAllocationRequest(this)(sendRequest(request))
  }

  suspend fun channelBind(channelNumber: Char, peerAddress: TransportAddress): Message {
    val request = MessageFactory.createChannelBindRequest(channelNumber, peerAddress, TransactionIds.next())
    val response = sendRequest(request)
    socket.peersByChannel[channelNumber]?.isRefreshRequired = false
    return response
  }

  private suspend fun sendRequest(request: Request): Message {
    if (request.transactionID == null) request.setTransactionID(TransactionIds.next())
    val future = CompletableFuture<Message>()
    return coroutineScope {
      withContext(Dispatchers.IO) {
        socket.send(request.encode(stunStack), serverAddress)
        // Relayed channel data and other requests' replies share the socket: wait, up to the deadline, for this request's reply
        val deadline = System.currentTimeMillis() + RESPONSE_TIMEOUT_MS
        while (!future.isDone) {
          val bytes = socket.receive(timeoutMillis = (deadline - System.currentTimeMillis()).coerceAtLeast(1).toInt())
          runCatching { Message.decode(bytes, 0, bytes.size) }.getOrNull()
            ?.takeIf { it.transactionID.contentEquals(request.transactionID) }?.let { future.complete(it) }
        }
      }
      val response = SendRequestResponse(future)(this)
      if (!response.transactionID.contentEquals(request.transactionID)) {
        throw TurnError("transaction id mismatch")
      }
      if (Message.isErrorResponseType(response.messageType)) {
        throw TurnError("error response " + response.messageType.code)
      }
      response
    }
  }
}

private object TransactionIds {
  private val random = java.security.SecureRandom()

  fun next(): ByteArray = ByteArray(12).also { random.nextBytes(it) }
}
