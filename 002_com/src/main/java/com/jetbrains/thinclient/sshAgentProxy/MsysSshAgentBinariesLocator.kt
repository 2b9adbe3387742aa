/*
 * Locates a directory holding both ssh-agent and ssh-add as executables. It searches the PATH
 * entries, and on Windows it checks Git's usr/bin under the program files folders first.
 */
package com.jetbrains.thinclient.sshAgentProxy

import java.io.File
import java.nio.file.Files
import java.nio.file.Path

/** Finds the folder holding ssh-agent and ssh-add (on Windows the MSYS ones that come with Git). */
object MsysSshAgentBinariesLocator {
  private val isWindows = System.getProperty("os.name").startsWith("Windows")

  internal fun executable(name: String): String = if (isWindows) "$name.exe" else name

  fun getMsysSshAgentDirectory(): Path {
    val candidates = System.getenv("PATH").orEmpty().split(File.pathSeparator).filter { it.isNotBlank() }.map { Path.of(it) }.toMutableList()
    if (isWindows) {
      // Each folder is inserted at the front, so ProgramFiles(x86) ends up ahead of ProgramFiles,
      // and both come ahead of every PATH entry.
      listOfNotNull(System.getenv("ProgramFiles"), System.getenv("ProgramFiles(x86)"))
        .forEach { candidates.add(0, Path.of(it, "Git", "usr", "bin")) }
    }
    return candidates.firstOrNull { Files.isExecutable(it.resolve(executable("ssh-agent"))) && Files.isExecutable(it.resolve(executable("ssh-add"))) }
           ?: throw IllegalStateException("ssh-agent and ssh-add were not found")
  }
}
