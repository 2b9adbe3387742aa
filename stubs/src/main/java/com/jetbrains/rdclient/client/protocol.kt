// Stand-in for the host platform, not part of the product.
package com.jetbrains.rdclient.client

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.framework.IProtocol

val ClientAppSession.protocol: IProtocol
  get() = getService(IProtocol::class.java)
