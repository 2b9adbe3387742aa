// Stand-in for the host platform, not part of the product.
package com.intellij.cwm.client.transport.requests

import com.jetbrains.codeWithMe.model.DisconnectData
import java.net.URI

class DisconnectSpec(uri: URI, val data: DisconnectData) : RequestSpec(uri, data)
