/*
 * Tests how agent replies become host-facing results, using an in-process connector. Its query
 * clears the request buffer and writes the reply the test gives. Identities come back as pairs of
 * key blob and comment, and a sign answer comes back as a success result carrying the signature. A
 * connector that throws yields an empty key list.
 */
package com.jetbrains.thinclient.sshAgentProxy

import com.jcraft.jsch.agentproxy.AgentProxy
import com.jcraft.jsch.agentproxy.AgentProxyException
import com.jcraft.jsch.agentproxy.Buffer
import com.jcraft.jsch.agentproxy.Connector
import com.jetbrains.codeWithMe.model.RequestIdentitiesArg
import com.jetbrains.codeWithMe.model.SignRequestArg
import com.jetbrains.codeWithMe.model.SuccessSignRequestResult
import org.junit.jupiter.api.Assertions.assertArrayEquals
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertInstanceOf
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class SshAgentConnectionOverProxyTest {
  // A local agent that answers with the given reply (agent protocol: type byte, then fields).
  private fun agent(reply: (Buffer) -> Unit) = SshAgentConnectionOverProxy(AgentProxy(object : Connector {
    override fun getName() = "test"
    override fun isAvailable() = true
    // The request itself is ignored: reset rewinds the buffer, so the reply overwrites the request
    // and AgentProxy reads the reply from the start.
    override fun query(buffer: Buffer) {
      buffer.reset()
      reply(buffer)
    }
  }))

  private val signArg = SignRequestArg("key".toByteArray(), "data".toByteArray(), 0u, null)

  @Test
  fun hostRequestsGetTheLocalAgentsKeysAndSignatures() {
    // 12 is the identities answer of the agent protocol: a count of 1, then the key blob and its
    // comment, each as a length-prefixed string.
    val identities = agent { it.putByte(12); it.putInt(1); it.putString("key".toByteArray()); it.putString("me".toByteArray()) }
      .requestIdentities(RequestIdentitiesArg(null))
    assertEquals(1, identities.size)
    assertArrayEquals("key".toByteArray(), identities[0].first)
    assertArrayEquals("me".toByteArray(), identities[0].second)

    // 14 is the sign response, which carries the signature as one string.
    val signed = agent { it.putByte(14); it.putString("sig".toByteArray()) }.sign(signArg)
    assertArrayEquals("sig".toByteArray(), assertInstanceOf(SuccessSignRequestResult::class.java, signed).signature)
  }

  @Test
  fun unreachableAgentGivesNoKeys() {
    // The AgentProxyException does not reach the caller; the host sees no keys instead of an
    // error.
    assertTrue(agent { throw AgentProxyException("no agent") }.requestIdentities(RequestIdentitiesArg(null)).isEmpty())
  }
}
