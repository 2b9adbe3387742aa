/*
 * Runs BackendConsoleFilterHost against a fake project session whose only service is a Solution,
 * with one console filter provider registered. It calls the solution's applyFilter endpoint as the
 * frontend would. The fake filter marks each "link" as a hyperlink and each "plain" with
 * attributes only, and throws on any line containing "boom". The tests check the document offsets
 * and ids of the hyperlink models, that the StackTrace kind skips console filters, and that one
 * throwing filter empties the whole answer.
 */
package com.jetbrains.rdserver.filters

import com.intellij.codeWithMe.ClientId
import com.intellij.execution.filters.ConsoleFilterProvider
import com.intellij.execution.filters.Filter
import com.intellij.execution.filters.HyperlinkInfo
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.client.ClientType
import com.intellij.openapi.editor.colors.CodeInsightColors
import com.intellij.openapi.editor.markup.TextAttributes
import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.model.FilterContext
import com.jetbrains.rd.ide.model.FilterHighlighterModelBase
import com.jetbrains.rd.ide.model.FilterHyperlinkModel
import com.jetbrains.rd.ide.model.FilterKind
import com.jetbrains.rd.ide.model.Solution
import com.jetbrains.rd.ide.model.filterProviderModel
import com.jetbrains.rdserver.daemon.BackendHighlighterRegistrationsHost
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class BackendConsoleFilterHostTest {
  private val solution = Solution()
  private val project = object : Project {
    override fun <T : Any?> getService(serviceClass: Class<T>): T? = null
    override fun getName(): String = "p"
    override fun isDisposed(): Boolean = false
  }
  private val session = object : ClientProjectSession {
    override val project: Project get() = this@BackendConsoleFilterHostTest.project
    // Any use of appSession by the host fails the test with this exception.
    override val appSession: ClientAppSession get() = throw UnsupportedOperationException()
    override val clientId: ClientId = ClientId("client")
    override val type: ClientType = ClientType.GUEST
    override val name: String = "client"
    override fun isDisposed(): Boolean = false
    // Yields the Solution for its own class and null for every other service.
    override fun <T : Any?> getService(serviceClass: Class<T>): T? = serviceClass.cast(solution.takeIf { serviceClass == Solution::class.java })
  }
  private val link = object : HyperlinkInfo {
    override fun navigate(project: Project) {}
  }

  // marks every "link" word as a hyperlink and every "plain" word with attributes no scheme knows
  private val filter = Filter { line, entireLength ->
    if (line.contains("boom")) throw IllegalStateException("filter failed")
    // entireLength is where this line ends in the whole text, so subtracting the line's length
    // gives its start; "link here" starts at 13, after "a link" and "plain" with their line breaks
    // (7 plus 6 chars).
    val lineStart = entireLength - line.length
    val items = ArrayList<Filter.ResultItem>()
    // IntRange.last is inclusive, so one is added to get an exclusive end; "link" at 2 to 5
    // becomes 2 to 6.
    Regex("link").findAll(line).forEach { items.add(Filter.ResultItem(lineStart + it.range.first, lineStart + it.range.last + 1, link)) }
    Regex("plain").findAll(line).forEach {
      items.add(Filter.ResultItem(lineStart + it.range.first, lineStart + it.range.last + 1, null, TextAttributes(), null))
    }
    if (items.isEmpty()) null else Filter.Result(items)
  }
  private val provider = object : ConsoleFilterProvider {
    override fun getDefaultFilters(project: Project): Array<Filter> = arrayOf(filter)
  }

  init {
    // This runs before the host property below is initialised, so the host is created with the
    // provider already registered.
    ConsoleFilterProvider.FILTER_PROVIDERS.registerExtension(provider)
  }

  private val host = BackendConsoleFilterHost(session)

  @AfterEach
  fun tearDown() {
    host.dispose()
    ConsoleFilterProvider.FILTER_PROVIDERS.unregisterExtension(provider)
  }

  private fun apply(text: String, kind: FilterKind): List<FilterHighlighterModelBase> =
    runBlocking { solution.filterProviderModel.applyFilter.startSuspending(FilterContext(text, kind)) }

  @Test
  fun `console filters turn hyperlinks of every line into models at document offsets`() {
    val properties = BackendHighlighterRegistrationsHost.createDefaultProperties(CodeInsightColors.HYPERLINK_ATTRIBUTES)
    val models = apply("a link\nplain\nlink here\n", FilterKind.Console)
    assertEquals(listOf(FilterHyperlinkModel(true, "HYPERLINK_ATTRIBUTES", 0, properties, 2, 6),
                        // the dropped "plain" item used up id 1
                        FilterHyperlinkModel(true, "HYPERLINK_ATTRIBUTES", 2, properties, 13, 17)), models)
  }

  @Test
  fun `stack trace kind does not run console filters`() {
    // Although the text holds a link, the result is empty.
    assertEquals(emptyList<FilterHighlighterModelBase>(), apply("a link\n", FilterKind.StackTrace))
  }

  @Test
  fun `a failing filter is answered with an empty list`() {
    // The link on the first line is dropped too, because the filter throws on the second line.
    assertEquals(emptyList<FilterHighlighterModelBase>(), apply("link\nboom\n", FilterKind.All))
  }
}
