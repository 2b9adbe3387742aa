// Stand-in for the host platform, not part of the product.
package com.intellij.platform.split.connection.network.turn.message.request

import org.ice4j.message.Message

object TurnRequestCreator {
  fun create(name: String, factory: () -> Message): Message = factory()
}
