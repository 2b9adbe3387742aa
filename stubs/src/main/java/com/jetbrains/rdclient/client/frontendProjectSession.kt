// Stand-in for the host platform, not part of the product.
package com.jetbrains.rdclient.client

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.model.Solution

interface FrontendProjectSession : ClientProjectSession {
  val solution: Solution
}

fun Project.getFrontendProjectSession(): FrontendProjectSession =
  getService(FrontendProjectSession::class.java) ?: throw IllegalStateException("No frontend session for $this")

fun FrontendProjectSession.getProtocolModel(): Solution = solution
