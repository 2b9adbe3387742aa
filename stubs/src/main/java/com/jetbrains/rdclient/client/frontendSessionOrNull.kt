// Stand-in for the host platform, not part of the product.
package com.jetbrains.rdclient.client

import com.intellij.openapi.application.Application

interface FrontendAppSession {
  val isDisposed: Boolean
}

val Application.frontendSessionOrNull: FrontendAppSession?
  get() = getService(FrontendAppSession::class.java)
