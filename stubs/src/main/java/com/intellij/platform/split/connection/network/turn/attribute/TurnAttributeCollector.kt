// Stand-in for the host platform, not part of the product.
package com.intellij.platform.split.connection.network.turn.attribute

import org.ice4j.attribute.Attribute
import org.ice4j.TransportAddress
import org.ice4j.attribute.LifetimeAttribute
import org.ice4j.attribute.XorMappedAddressAttribute
import org.ice4j.message.Message

object TurnAttributeCollector {
  /** The LIFETIME attribute (seconds) the message carries, or null. */
  fun getLifetime(message: Message): Int? = (message.getAttribute(Attribute.LIFETIME) as? LifetimeAttribute)?.lifetime

  /** The XOR-MAPPED-ADDRESS the message carries; fails when it has none. */
  fun getMappedAddress(message: Message): TransportAddress =
    (message.getAttribute(Attribute.XOR_MAPPED_ADDRESS) as XorMappedAddressAttribute).getAddress(message.transactionID)
}
