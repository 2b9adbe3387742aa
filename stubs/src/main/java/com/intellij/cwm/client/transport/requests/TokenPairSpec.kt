// Stand-in for the host platform, not part of the product.
package com.intellij.cwm.client.transport.requests

import com.jetbrains.codeWithMe.model.TokenPair
import java.net.URI

class TokenPairSpec(uri: URI, val data: TokenPair) : RequestSpec(uri, data)
