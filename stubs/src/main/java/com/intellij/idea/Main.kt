// Stand-in for the host platform, not part of the product.
package com.intellij.idea

import com.intellij.openapi.application.ApplicationStarter
import com.intellij.openapi.application.ModernApplicationStarter
import kotlinx.coroutines.runBlocking
import org.w3c.dom.Element
import java.io.File
import java.io.InputStream
import java.util.zip.ZipFile
import javax.xml.parsers.DocumentBuilderFactory
import kotlin.system.exitProcess

/**
 * The host's part of a start from the command line, and no more: `Main <command> [args...]` finds the starter
 * registered as `<appStarter id="command" implementation="..."/>` in a META-INF/plugin.xml on the class path
 * (also one folder deep, where the build copies each part's descriptor), creates it, calls premain(args) and then
 * start(args) (main(args) for a legacy starter). The arguments handed on include the command word, as the host does.
 * Errors are not caught: they show as they are.
 */
object Main {
  @JvmStatic
  fun main(args: Array<String>) {
    val command = args.firstOrNull() ?: run {
      System.err.println("Usage: Main <command> [args...]; registered commands: " + registeredStarters().keys.sorted())
      exitProcess(2)
    }
    val starter = createStarter(command) ?: run {
      System.err.println("No starter is registered for '" + command + "'; registered: " + registeredStarters().keys.sorted())
      exitProcess(2)
    }
    val arguments = args.toList()
    starter.premain(arguments)
    runBlocking {
      if (starter is ModernApplicationStarter) starter.start(arguments) else starter.main(arguments)
    }
    println(starter.javaClass.name + ": start returned")
  }

  /** The starter registered for [command], created anew (this initialises its class), or null. */
  @JvmStatic
  fun createStarter(command: String): ApplicationStarter? {
    val className = registeredStarters()[command] ?: return null
    return Class.forName(className).getDeclaredConstructor().newInstance() as ApplicationStarter
  }

  /** appStarter id -> implementation class name, from every plugin descriptor on the class path. */
  @JvmStatic
  fun registeredStarters(): Map<String, String> {
    val result = LinkedHashMap<String, String>()
    for (entry in System.getProperty("java.class.path").split(File.pathSeparator).filter { it.isNotEmpty() }) {
      val root = File(entry)
      if (root.isDirectory) {
        val candidates = listOf(File(root, "META-INF/plugin.xml")) +
                         (root.listFiles() ?: emptyArray()).map { File(it, "META-INF/plugin.xml") }
        candidates.filter { it.isFile }.forEach { file -> file.inputStream().use { readStarters(it, result) } }
      }
      else if (root.isFile && root.name.endsWith(".jar")) {
        ZipFile(root).use { zip ->
          zip.entries().asSequence().filter { it.name == "META-INF/plugin.xml" || it.name.endsWith("/META-INF/plugin.xml") }
            .forEach { zipEntry -> zip.getInputStream(zipEntry).use { readStarters(it, result) } }
        }
      }
    }
    return result
  }

  private fun readStarters(input: InputStream, into: MutableMap<String, String>) {
    val document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(input)
    val starters = document.getElementsByTagName("appStarter")
    for (i in 0 until starters.length) {
      val element = starters.item(i) as Element
      val id = element.getAttribute("id")
      val implementation = element.getAttribute("implementation")
      if (id.isNotEmpty() && implementation.isNotEmpty()) into.putIfAbsent(id, implementation)
    }
  }
}
