/*
 * Bridges the host's agent calls to a local agent proxy. Identity lists come straight from the
 * proxy, and signatures are wrapped as success or failure results.
 */
package com.jetbrains.thinclient.sshAgentProxy

import com.jcraft.jsch.agentproxy.AgentProxy
import com.jetbrains.codeWithMe.model.FailureSignRequestResult
import com.jetbrains.codeWithMe.model.RequestIdentitiesArg
import com.jetbrains.codeWithMe.model.SignRequestArg
import com.jetbrains.codeWithMe.model.SignRequestResult
import com.jetbrains.codeWithMe.model.SuccessSignRequestResult
import com.jetbrains.rd.platform.codeWithMe.sshAgentProxy.SshAgentConnection

/** Answers the host's SSH agent requests with a local agent reached through [agentProxy]. */
class SshAgentConnectionOverProxy(private val agentProxy: AgentProxy) : SshAgentConnection {
  /**
   * The request argument is not read; each identity becomes a pair of key blob and comment.
   */
  override fun requestIdentities(arg: RequestIdentitiesArg): List<Pair<ByteArray, ByteArray>> =
    agentProxy.identities.map { it.blob to it.comment }

  override fun sign(arg: SignRequestArg): SignRequestResult {
    val signature = agentProxy.sign(arg.keyBlob, arg.data)
    // A null or empty signature from the proxy is reported as a failure.
    return if (signature == null || signature.isEmpty()) FailureSignRequestResult() else SuccessSignRequestResult(signature)
  }
}
