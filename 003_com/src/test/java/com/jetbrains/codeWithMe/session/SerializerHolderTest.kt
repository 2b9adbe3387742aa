/*
 * Round-trips a ConnectionConfig through SerializerHolder's serializer as JSON and checks that a
 * uri string that can no longer be parsed makes decoding throw URISyntaxException.
 */
package com.jetbrains.codeWithMe.session

import java.net.URI
import java.net.URISyntaxException
import kotlinx.serialization.json.Json
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class SerializerHolderTest {
  @Test
  fun connectionConfigRoundTripsThroughItsSerializer() {
    val config = ConnectionConfig(
      name = "host",
      uri = URI("tcp://127.0.0.1:5990"),
      webUri = URI("http://127.0.0.1:8080/join"),
      tags = setOf(Feature("follow", "2")),
      items = listOf(ModuleInfo("app")),
      port = 5990
    )
    val text = Json.encodeToString(SerializerHolder.serializer(), config)

    // Data class equality compares every field, so this covers the URIs and the nested sets and
    // lists.
    assertEquals(config, Json.decodeFromString(SerializerHolder.serializer(), text))
    // A space is not allowed in a URI, so parsing this value during decoding has to fail.
    val broken = text.replace("tcp://127.0.0.1:5990", "tcp://bad host")
    assertThrows<URISyntaxException> { Json.decodeFromString(SerializerHolder.serializer(), broken) }
  }
}
