// Stand-in for the host platform, not part of the product.
package com.intellij.cwm.client.transport.requests

import java.net.URI

class OneTimeTokenSpec(uri: URI, val oneTimeToken: String) : RequestSpec(uri, oneTimeToken)
