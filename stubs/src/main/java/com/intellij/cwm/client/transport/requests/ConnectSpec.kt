// Stand-in for the host platform, not part of the product.
package com.intellij.cwm.client.transport.requests

import com.jetbrains.codeWithMe.model.ConnectData
import java.net.URI

class ConnectSpec(uri: URI, val data: ConnectData) : RequestSpec(uri, data)
