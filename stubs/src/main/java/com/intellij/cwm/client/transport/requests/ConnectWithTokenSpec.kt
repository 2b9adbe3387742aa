// Stand-in for the host platform, not part of the product.
package com.intellij.cwm.client.transport.requests

import com.jetbrains.codeWithMe.model.ConnectWithTokenData
import java.net.URI

class ConnectWithTokenSpec(uri: URI, val data: ConnectWithTokenData) : RequestSpec(uri, data)
