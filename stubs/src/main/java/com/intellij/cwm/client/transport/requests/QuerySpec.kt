// Stand-in for the host platform, not part of the product.
package com.intellij.cwm.client.transport.requests

import com.jetbrains.codeWithMe.model.QueryRequest
import java.net.URI

class QuerySpec(uri: URI, val data: QueryRequest) : RequestSpec(uri, data)
