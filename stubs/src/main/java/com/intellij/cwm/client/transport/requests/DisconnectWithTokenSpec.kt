// Stand-in for the host platform, not part of the product.
package com.intellij.cwm.client.transport.requests

import com.jetbrains.codeWithMe.model.DisconnectWithTokenData
import java.net.URI

class DisconnectWithTokenSpec(uri: URI, val data: DisconnectWithTokenData) : RequestSpec(uri, data)
