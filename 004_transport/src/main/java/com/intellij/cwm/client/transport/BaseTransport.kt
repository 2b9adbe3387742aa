package com.intellij.cwm.client.transport

import com.intellij.cwm.client.transport.requests.RequestSpec
import com.intellij.openapi.diagnostic.Logger
import com.intellij.remoteDev.downloader.exceptions.ErrorHttpResponseException
import com.jetbrains.codeWithMe.model.ResponseFactory
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse

/**
 * Posts request specs to the lobby server over HTTP and turns the answers into results.
 */
abstract class BaseTransport(private val config: BaseConfig) {
  protected val logger: Logger = Logger.getInstance(javaClass)

  private val client: HttpClient by lazy {
    HttpClient.newBuilder().connectTimeout(config.requestTimeout).build()
  }

  /**
   * Posts the body of [request] to its URI and builds the result with [factory].
   * Returns the result and the HTTP status code; throws [ErrorHttpResponseException] on a status other than 2xx.
   */
  protected inline fun <reified TResp : Any> postForResult(request: RequestSpec, factory: ResponseFactory): Pair<TResp, Int> =
    postForResult(request, factory, TResp::class.java)

  @PublishedApi
  internal fun <TResp : Any> postForResult(request: RequestSpec, factory: ResponseFactory, type: Class<TResp>): Pair<TResp, Int> {
    val httpRequest = HttpRequest.newBuilder(request.uri)
      .timeout(config.requestTimeout)
      .POST(HttpRequest.BodyPublishers.ofString(request.body))
      .build()
    val response = client.send(httpRequest, HttpResponse.BodyHandlers.ofString())
    val code = response.statusCode()
    if (code !in 200..299) throw ErrorHttpResponseException(code, response.body())
    return factory.createResponse(type, response.body()) to code
  }
}
