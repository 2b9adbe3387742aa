// Stand-in for the host platform, not part of the product.
package com.intellij.cwm.client.transport.requests

import com.jetbrains.codeWithMe.model.Request
import java.net.URI

class SendSpec(uri: URI, val data: Request) : RequestSpec(uri, data)
