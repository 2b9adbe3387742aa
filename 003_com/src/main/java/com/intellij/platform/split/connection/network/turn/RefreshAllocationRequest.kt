package com.intellij.platform.split.connection.network.turn

import com.intellij.platform.split.connection.network.turn.attribute.TurnAttributeCollector
import org.ice4j.message.Message

/**
 * Updates the allocation lifetime from an Allocation Refresh response.
 */
internal class RefreshAllocationRequest(val client: TurnClient) {
  suspend operator fun invoke(message: Message): Message {
    client.updateAllocationLifetime(TurnAttributeCollector.getLifetime(message))
    return message
  }
}
