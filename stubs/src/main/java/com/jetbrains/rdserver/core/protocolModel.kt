// Stand-in for the host platform, not part of the product.
package com.jetbrains.rdserver.core

import com.intellij.openapi.client.ClientSession
import com.jetbrains.rd.ide.model.Solution

val ClientSession.protocolModel: Solution
  get() = getService(Solution::class.java) ?: throw IllegalStateException("No protocol model for session " + clientId)
