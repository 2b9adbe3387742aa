// Stand-in for the host platform, not part of the product.
package com.intellij.platform.split.connection.Y

import com.intellij.codeWithMe.ClientId
import com.intellij.platform.split.connection.Y.Y.h.ClientWire
import com.jetbrains.rd.util.reactive.Property
import kotlinx.coroutines.flow.MutableStateFlow

/** A client's session with the host: its id, its wire and the wire's state. */
class ClientWireSession(val name: String, private val clientId: ClientId, kind: String? = null) {
  class Details(val kind: String?)

  /** Round-trip times in milliseconds, as the host measures them. */
  class PingStats {
    val pingDirect: MutableStateFlow<Long> = MutableStateFlow(0L)
    val pingUiThread: MutableStateFlow<Long> = MutableStateFlow(0L)
  }

  val details: Details = Details(kind)
  val pingStats: PingStats = PingStats()
  val wireState: Property<h> = Property(p)
  private var wire: ClientWire? = null

  /** The session's name, as its log lines show it. */
  fun v(): String = name

  /** Takes up [wire] as the session's wire. */
  fun v(wire: ClientWire) {
    this.wire = wire
  }

  @PublishedApi
  internal fun parts(): List<Any> = listOf(clientId, wireState)

  /** The session's part of type [T]: its ClientId or its wire state. */
  inline fun <reified T> v(): T =
    parts().filterIsInstance<T>().firstOrNull() ?: throw IllegalStateException("The session holds no " + T::class.java.name)
}
