/*
 * Runs a real ssh-agent through the isolated connector and checks that only the key added to it is
 * offered and can sign. The test needs the agent binaries the locator finds, with an executable
 * ssh-keygen among them, and is skipped otherwise. A fresh ed25519 key is generated into a
 * temporary directory and added. The test then clears the connector's keys and expects adding a
 * missing file to throw IOException.
 */
package com.jetbrains.thinclient.sshAgentProxy

import com.jcraft.jsch.agentproxy.AgentProxy
import com.jetbrains.codeWithMe.model.FailureSignRequestResult
import com.jetbrains.codeWithMe.model.RequestIdentitiesArg
import com.jetbrains.codeWithMe.model.SignRequestArg
import com.jetbrains.codeWithMe.model.SuccessSignRequestResult
import java.io.File
import java.io.IOException
import java.nio.file.Files
import java.util.concurrent.TimeUnit
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertInstanceOf
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assumptions.assumeTrue
import org.junit.jupiter.api.Test

class IsolatedSshAgentConnectorTest {
  /**
   * Null when the locator throws, which makes the assumption below skip the test.
   */
  private val binaries = runCatching { MsysSshAgentBinariesLocator.getMsysSshAgentDirectory().toFile() }.getOrNull()

  @Test
  fun chosenKeyIsTheOnlyKeyOfThePrivateAgent() {
    assumeTrue(binaries != null && File(binaries, "ssh-keygen").canExecute(), "ssh-agent and ssh-keygen are needed")
    val dir = Files.createTempDirectory("isolated-agent-test")
    val key = dir.resolve("id_ed25519").toFile()
    // The -C option sets the key comment to chosen, which the agent later reports as the second
    // part of the identity; -q keeps ssh-keygen quiet.
    val keygen = ProcessBuilder(File(binaries, "ssh-keygen").path, "-q", "-t", "ed25519", "-N", "", "-C", "chosen", "-f", key.path)
      .redirectErrorStream(true).start()
    // Waits up to 20 seconds; a timeout or a non-zero exit fails the test before any agent is
    // started.
    assertEquals(true, keygen.waitFor(20, TimeUnit.SECONDS) && keygen.exitValue() == 0)

    // The lambda supplies the binaries directory, which is non-null here because the assumption
    // passed.
    val connector = IsolatedSshAgentConnector.createConnector(IsolatedSshAgentConnector.createIdeaAskPassSupport()) { binaries!! }
    val agent = SshAgentConnectionOverProxy(AgentProxy(connector))
    connector.addSshKey(key)
    val identities = agent.requestIdentities(RequestIdentitiesArg(null))
    assertEquals(listOf("chosen"), identities.map { String(it.second) })
    assertInstanceOf(SuccessSignRequestResult::class.java, agent.sign(SignRequestArg(identities[0].first, "data".toByteArray(), 0u, null)))
    // A key blob the agent does not hold gives a failure result rather than an exception.
    assertInstanceOf(FailureSignRequestResult::class.java, agent.sign(SignRequestArg("not held".toByteArray(), "data".toByteArray(), 0u, null)))

    connector.clearKeys()
    assertEquals(0, agent.requestIdentities(RequestIdentitiesArg(null)).size)
    assertThrows(IOException::class.java) { connector.addSshKey(dir.resolve("missing").toFile()) }
  }
}
