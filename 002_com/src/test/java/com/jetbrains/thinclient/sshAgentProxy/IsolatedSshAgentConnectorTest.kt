package com.jetbrains.thinclient.sshAgentProxy

import com.jcraft.jsch.agentproxy.AgentProxy
import com.jetbrains.codeWithMe.model.RequestIdentitiesArg
import java.io.File
import java.io.IOException
import java.nio.file.Files
import java.util.concurrent.TimeUnit
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assumptions.assumeTrue
import org.junit.jupiter.api.Test

class IsolatedSshAgentConnectorTest {
  private val binaries = runCatching { MsysSshAgentBinariesLocator.getMsysSshAgentDirectory().toFile() }.getOrNull()

  @Test
  fun chosenKeyIsTheOnlyKeyOfThePrivateAgent() {
    assumeTrue(binaries != null && File(binaries, "ssh-keygen").canExecute(), "ssh-agent and ssh-keygen are needed")
    val dir = Files.createTempDirectory("isolated-agent-test")
    val key = dir.resolve("id_ed25519").toFile()
    val keygen = ProcessBuilder(File(binaries, "ssh-keygen").path, "-q", "-t", "ed25519", "-N", "", "-C", "chosen", "-f", key.path)
      .redirectErrorStream(true).start()
    assertEquals(true, keygen.waitFor(20, TimeUnit.SECONDS) && keygen.exitValue() == 0)

    val connector = IsolatedSshAgentConnector.createConnector(IsolatedSshAgentConnector.createIdeaAskPassSupport()) { binaries!! }
    val agent = SshAgentConnectionOverProxy(AgentProxy(connector))
    connector.addSshKey(key)
    assertEquals(listOf("chosen"), agent.requestIdentities(RequestIdentitiesArg(null)).map { String(it.second) })

    connector.clearKeys()
    assertEquals(0, agent.requestIdentities(RequestIdentitiesArg(null)).size)
    assertThrows(IOException::class.java) { connector.addSshKey(dir.resolve("missing").toFile()) }
  }
}
