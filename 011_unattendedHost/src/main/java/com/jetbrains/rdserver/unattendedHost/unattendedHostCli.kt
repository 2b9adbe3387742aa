package com.jetbrains.rdserver.unattendedHost

import com.intellij.ide.CliResult
import org.apache.commons.cli.HelpFormatter
import org.apache.commons.cli.Option
import org.apache.commons.cli.Options
import java.io.PrintWriter
import java.io.StringWriter
import java.net.InetAddress
import java.net.UnknownHostException

/** The unattended host's options: the common remote-mode ones, `-p <port>` and `-l <listen address>`. */
internal fun buildNoLobbyStarterCliOptions(): Options {
  val options = UnattendedStarterUtil.buildCommonRemoteModeCliOptions()
  options.addOption(Option.builder("p").hasArg().build())
  options.addOption(Option.builder("l").hasArg().build())
  return options
}

/** The [message] followed by the usage of [options], as the result of a command line that could not be followed. */
internal fun printHelpAndExitWithError(message: String, options: Options): CliResult {
  val help = StringWriter()
  PrintWriter(help).use { writer ->
    HelpFormatter().printHelp(writer, HelpFormatter.DEFAULT_WIDTH,
                              UnattendedHostStarter.cliPrefix + " " + UnattendedHostStarter.canonicalCommandName,
                              null, options, HelpFormatter.DEFAULT_LEFT_PAD, HelpFormatter.DEFAULT_DESC_PAD, null, true)
  }
  System.err.println(message)
  System.err.print(help)
  return CliResult(1, message + System.lineSeparator() + help)
}

/** Prints the links a client connects with, one a line, then the [messages] about values that had to be worked out. */
internal fun prettyPrintLinks(tcpLink: String, httpLink: String?, projectLink: String?, messages: List<String>) {
  listOfNotNull(tcpLink, httpLink, projectLink).forEach { println(it) }
  messages.forEach { println(it) }
}

/** This machine's name as others reach it over ssh; IllegalStateException when it cannot be found. */
internal fun getSshHostAddress(): String =
  try {
    InetAddress.getLocalHost().canonicalHostName
  }
  catch (e: UnknownHostException) {
    throw IllegalStateException(e.message, e)
  }

/** The name of the user running the host; IllegalStateException when it is not known. */
internal fun getUserName(): String =
  System.getProperty("user.name")?.takeIf { it.isNotBlank() } ?: throw IllegalStateException("user.name is not set")
