// Stand-in for the host platform, not part of the product.
package com.intellij.remoteDev.util

data class SshLinkConnectionDetails(val idePath: String, val projectPath: String, val host: String, val port: Int,
                                    val user: String) {
  fun toParams(): Map<String, String> =
    mapOf("idePath" to idePath, "projectPath" to projectPath, "host" to host, "port" to port.toString(), "user" to user)
}
