/*
 * Runs BaseTransport.postForResult against an in-process JDK HttpServer on an ephemeral loopback
 * port. A 200 answer yields the factory-built result together with the status code, and the server
 * sees a POST carrying the spec body. A 404 becomes ErrorHttpResponseException holding the code
 * and the response body.
 */
package com.intellij.cwm.client.transport

import com.intellij.cwm.client.transport.requests.RequestSpec
import com.intellij.remoteDev.downloader.exceptions.ErrorHttpResponseException
import com.jetbrains.codeWithMe.model.ResponseFactory
import com.sun.net.httpserver.HttpServer
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import java.net.InetSocketAddress
import java.net.URI

class BaseTransportTest {
  /**
   * Port 0 picks a free port; the server is created unstarted, and serve starts it after adding
   * the handler.
   */
  private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
  /**
   * The method and body of the last request, recorded inside the handler thread.
   */
  private var received: Pair<String, String>? = null

  private fun serve(status: Int, answer: String): URI {
    // The "/" context matches every path, so requests to /lobby reach this handler.
    server.createContext("/") { exchange ->
      received = exchange.requestMethod to exchange.requestBody.readAllBytes().decodeToString()
      val bytes = answer.toByteArray()
      // The length is sent up front, so exactly bytes.size bytes must follow.
      exchange.sendResponseHeaders(status, bytes.size.toLong())
      exchange.responseBody.use { it.write(bytes) }
    }
    server.start()
    // The address port is the one actually bound, not the 0 that was asked for.
    return URI("http://127.0.0.1:${server.address.port}/lobby")
  }

  @AfterEach
  fun stop() = server.stop(0)

  private class Spec(uri: URI) : RequestSpec(uri, Unit) {
    override val body: String get() = "request-body"
  }

  private object Factory : ResponseFactory {
    /**
     * Wraps the body in a StringBuilder and casts it, which only works when the requested type is
     * StringBuilder, as Transport asks.
     */
    override fun <T : Any> createResponse(type: Class<T>, body: String): T = type.cast(StringBuilder(body))
  }

  /**
   * postForResult reads only requestTimeout from the config, so the token and client values play
   * no part here.
   */
  private class Transport(uri: URI) : BaseTransport(TokenConfig(uri.toString(), "t", "c")) {
    fun post(spec: RequestSpec) = postForResult<StringBuilder>(spec, Factory)
  }

  @Test
  fun `posts the spec body and builds the result through the factory`() {
    val uri = serve(200, "answer")
    val (result, code) = Transport(uri).post(Spec(uri))
    assertEquals("POST" to "request-body", received)
    assertEquals("answer", result.toString())
    assertEquals(200, code)
  }

  @Test
  fun `an error status becomes ErrorHttpResponseException with its code`() {
    val uri = serve(404, "missing")
    val e = assertThrows<ErrorHttpResponseException> { Transport(uri).post(Spec(uri)) }
    assertEquals(404, e.responseCode)
    // presentableMessage carries the response body passed to the exception.
    assertEquals("missing", e.presentableMessage)
  }
}
