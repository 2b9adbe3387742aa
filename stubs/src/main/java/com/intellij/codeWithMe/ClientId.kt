// Stand-in for the host platform, not part of the product.
package com.intellij.codeWithMe

data class ClientId(val value: String) {
  companion object {
    @JvmStatic
    val localId: ClientId = ClientId("Host")

    private val currentId = ThreadLocal<ClientId>()

    @JvmStatic
    @get:JvmName("getCurrentClientId")
    val current: ClientId
      get() = currentId.get() ?: localId

    @JvmStatic
    fun getCurrent(): ClientId = current

    @JvmStatic
    fun coroutineContext(): kotlin.coroutines.CoroutineContext = current.asContextElement()

    @JvmStatic
    fun <T> withExplicitClientId(clientId: ClientId?, action: () -> T): T = withClientId(clientId ?: localId, action)

    @JvmStatic
    fun <T> withClientId(clientId: ClientId, action: () -> T): T {
      val previous = currentId.get()
      currentId.set(clientId)
      try {
        return action()
      }
      finally {
        currentId.set(previous)
      }
    }
  }
}
