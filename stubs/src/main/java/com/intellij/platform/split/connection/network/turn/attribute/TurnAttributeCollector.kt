// Stand-in for the host platform, not part of the product.
package com.intellij.platform.split.connection.network.turn.attribute

import org.ice4j.attribute.Attribute
import org.ice4j.attribute.LifetimeAttribute
import org.ice4j.message.Message

object TurnAttributeCollector {
  /** The LIFETIME attribute (seconds) the message carries, or null. */
  fun getLifetime(message: Message): Int? = (message.getAttribute(Attribute.LIFETIME) as? LifetimeAttribute)?.lifetime
}
