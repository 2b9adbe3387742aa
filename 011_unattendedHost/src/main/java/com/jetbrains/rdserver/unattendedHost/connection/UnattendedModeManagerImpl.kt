package com.jetbrains.rdserver.unattendedHost.connection

import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.util.Key
import com.intellij.util.application
import com.jetbrains.rdserver.ports.FixedPort
import com.jetbrains.rdserver.ports.PortSpec
import java.net.InetAddress
import java.net.ServerSocket

/**
 * The host's unattended mode (an application service): switched on in premain, then [initUnattendedMode] takes the
 * port the controlling client connects to; [remoteDevDirectLink] names it.
 */
class UnattendedModeManagerImpl {
  @Volatile
  var isUnattendedMode: Boolean = false
    private set

  @Volatile
  private var connectionInfo: UnattendedConnectionInfo? = null

  fun setUnattendedMode(value: Boolean) {
    isUnattendedMode = value
  }

  /**
   * Binds [port] (0: any free one) on [address] (the loopback address when null) for the client's connection.
   * The host listens once: the start and the command line handled after it both call this, later calls get the first binding.
   */
  fun initUnattendedMode(address: InetAddress?, port: PortSpec): UnattendedConnectionInfo {
    synchronized(this) {
      connectionInfo?.let { return it }
      val portNumber = when (port) {
        is FixedPort -> port.port
      }
      val socket = ServerSocket(portNumber, 50, address ?: InetAddress.getLoopbackAddress())
      return UnattendedConnectionInfo(socket, socket.inetAddress.hostAddress to socket.localPort).also { connectionInfo = it }
    }
  }

  /** The link a client connects with once [initUnattendedMode] has bound the port; null before. */
  fun remoteDevDirectLink(): String? =
    connectionInfo?.address?.let { (host, port) -> "tcp://" + (if (':' in host) "[$host]" else host) + ":" + port }

  fun openProject(path: String): Project =
    ProjectManager.getInstance().loadAndOpenProject(path) ?: throw IllegalStateException("Cannot open project $path")

  /** The listening socket and the host address and port it is bound to. */
  class UnattendedConnectionInfo(val serverSocket: ServerSocket, val address: Pair<String, Int>)

  companion object {
    /** The link a client uses to open the welcome project, kept on that project. */
    @JvmField
    val UNATTENDED_HOST_PROJECT_LINK_KEY: Key<String> = Key.create("UNATTENDED_HOST_PROJECT_LINK_KEY")

    /** Whether every project the host opens is trusted without asking; set by the host's configuration. */
    @JvmStatic
    @Volatile
    var shouldTrustAllProjects: Boolean = false

    @JvmStatic
    fun getInstance(): UnattendedModeManagerImpl = application.getService(UnattendedModeManagerImpl::class.java)

    /** "true"/"false" in any case, or a number (0 is false, others true); null for anything else or null. */
    @JvmStatic
    fun toBooleanWithNumerics(value: String?): Boolean? {
      val text = value?.trim() ?: return null
      return text.lowercase().toBooleanStrictOrNull() ?: text.toIntOrNull()?.let { it != 0 }
    }
  }
}
