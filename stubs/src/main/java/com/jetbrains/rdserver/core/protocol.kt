// Stand-in for the host platform, not part of the product.
package com.jetbrains.rdserver.core

import com.intellij.openapi.client.ClientSession
import com.jetbrains.rd.framework.IProtocol

val ClientSession.protocol: IProtocol
  get() = getService(IProtocol::class.java) ?: throw IllegalStateException("No protocol for session " + clientId)
