// Stand-in for the host platform, not part of the product.
package com.intellij.cwm.client.transport.requests

import java.net.URI

abstract class RequestSpec(val uri: URI, val payload: Any) {
  // The host serialises the payload with its generated lobby models; the stand-in has no serialiser.
  open val body: String
    get() = throw UnsupportedOperationException("Stand-in has no serialiser for " + payload.javaClass.name)
}
