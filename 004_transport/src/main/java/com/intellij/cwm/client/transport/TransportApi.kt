/*
 * Declares the calls a client makes to the lobby server: reporting connects and disconnects,
 * sending requests and queries, and checking or exchanging tokens.
 */
package com.intellij.cwm.client.transport

import com.jetbrains.codeWithMe.model.QueryRequest
import com.jetbrains.codeWithMe.model.QueryResponse
import com.jetbrains.codeWithMe.model.Request
import com.jetbrains.codeWithMe.model.Response
import com.jetbrains.codeWithMe.model.TokenResult
import com.jetbrains.codeWithMe.model.Transport
import java.net.URI

/**
 * Requests a client makes to the collaboration lobby server.
 */
interface TransportApi {
  val uri: URI

  fun connect(transport: Transport, connectionClientId: String, connectedClientMoniker: String?, connectedUserSubject: String?)

  /**
   * Takes the connection's duration in milliseconds and a reason, along with the same kind of
   * client identifiers that connect takes.
   */
  fun disconnect(
    transport: Transport,
    connectionTimeMs: Long,
    disconnectReason: String,
    connectionClientId: String,
    disconnectedClientMoniker: String?,
    disconnectedUserSubject: String?,
  )

  fun send(request: Request): Response

  fun query(request: QueryRequest): QueryResponse

  /**
   * Returns nothing, so a failed check can only show up as an exception.
   */
  fun checkToken()

  /**
   * Trades a one-time token for the TokenResult the lobby issues.
   */
  fun exchangeOneTimeToken(oneTimeToken: String): TokenResult
}
