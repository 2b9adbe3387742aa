/*
 * Runs the IDE's console and stack-trace filters over text that a client sends through the
 * protocol model, and replies with highlighter and hyperlink models. Once constructed, the service
 * binds to the model on the UI thread. The applyFilter handler computes filter result items in a
 * non-blocking read action and answers with models carrying fresh ids. The navigate handler
 * recomputes the items for the same text and kind, then follows the one whose rebuilt model equals
 * the requested hyperlink. Both handlers share calculateItems, which produces the items, and
 * createModel, which turns an item into a model or drops it.
 */
package com.jetbrains.rdserver.filters

import com.intellij.execution.filters.CompositeFilter
import com.intellij.execution.filters.ConsoleFilterProvider
import com.intellij.execution.filters.Filter
import com.intellij.execution.impl.EditorHyperlinkSupport
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.ReadAction
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.diagnostic.getOrLogException
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.editor.colors.CodeInsightColors
import com.intellij.openapi.editor.colors.EditorColorsManager
import com.intellij.openapi.editor.impl.DocumentImpl
import com.intellij.openapi.rd.util.launchOnUi
import com.intellij.unscramble.AnalyzeStacktraceUtil
import com.intellij.util.concurrency.AppExecutorUtil
import com.jetbrains.ide.model.highlighterRegistration.HighlighterProperties
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.ide.model.FilterHighlighterModel
import com.jetbrains.rd.ide.model.FilterHighlighterModelBase
import com.jetbrains.rd.ide.model.FilterHyperlinkModel
import com.jetbrains.rd.ide.model.FilterKind
import com.jetbrains.rd.ide.model.FilterNavigationContext
import com.jetbrains.rd.ide.model.filterProviderModel
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rdserver.core.protocolModel
import com.jetbrains.rdserver.daemon.BackendHighlighterRegistrationsHost
import com.jetbrains.rdserver.daemon.toModel

class BackendConsoleFilterHost(private val session: ClientProjectSession) : LifetimedService() {
    init {
        serviceLifetime.launchOnUi { bindWithModel() }
    }

    private fun bindWithModel() {
        val filterProviderModel = session.protocolModel.filterProviderModel

        filterProviderModel.navigate.advise(serviceLifetime) { context: FilterNavigationContext ->
            ReadAction
                .nonBlocking<Filter.ResultItem?> {
                    val items = calculateItems(context.text, context.filterKind)
                    // The candidate model is rebuilt with the requested hyperlink id, so equality
                    // turns on the kind, key, properties and offsets. A match therefore needs the
                    // recomputation to give the same items as before. The first match wins, and
                    // with none the result is null.
                    items.firstNotNullOfOrNull { item -> item.takeIf { createModel(item, context.hyperlink.id) == context.hyperlink } }
                }
                .expireWhen { serviceLifetime.isNotAlive }
                .withDocumentsCommitted(session.project)
                .finishOnUiThread(ModalityState.any()) { item -> item?.hyperlinkInfo?.navigate(session.project) }
                .submit(AppExecutorUtil.getAppExecutorService())
        }

        filterProviderModel.applyFilter.set { _, context ->
            val task = RdTask<List<FilterHighlighterModelBase>>()
            ReadAction.nonBlocking(Runnable {
                    // failures are logged and answered with an empty list
                    val models = runCatching {
                        val items = calculateItems(context.text, context.filterKind)
                        // Each item takes an id before createModel runs, so items that are dropped
                        // still consume ids. For example, three items get ids 0, 1 and 2, and the
                        // next request starts at 3.
                        items.mapNotNull { item -> createModel(item, idCounter++) }
                    }.getOrLogException(LOG) ?: emptyList()
                    task.set(models)
                })
                .expireWhen { serviceLifetime.isNotAlive }
                .withDocumentsCommitted(session.project)
                .submit(AppExecutorUtil.getAppExecutorService())
            task
        }
    }

    /**
     * Source of ids for applyFilter results; it only grows during the service's lifetime and is
     * never reset.
     */
    private var idCounter: Long = 0

    private fun calculateItems(text: String, filterKind: FilterKind): List<Filter.ResultItem> {
        // The read-only in-memory document exists only to supply line boundaries and line text to
        // the filters.
        val document = DocumentImpl((text), true).apply { setReadOnly(true) }
        val filter = createFilter(filterKind)
        val result: java.util.ArrayList<Filter.ResultItem> = ArrayList()
        for (lineNumber in 0 until document.lineCount) {
            val start = document.getLineStartOffset(lineNumber)
            val lineText = EditorHyperlinkSupport.getLineText(document, lineNumber, true)
            // Filters receive the line text plus the absolute offset where that line ends, and use
            // it to place highlights. For a last line "cd" starting at offset 3, they get 3 + 2 =
            // 5.
            val filterResult = filter.applyFilter(lineText, start + lineText.length)
            if (filterResult != null) result.addAll(filterResult.resultItems)

        }
        if (filter.shouldRunHeavy()) {
            // The heavy pass runs once over the whole document, and its items are appended after
            // the line-by-line ones.
            filter.applyHeavyFilter(document, 0, 0) { result.addAll(it.resultItems) }
        }
        return result
    }

    private fun createFilter(filterKind: FilterKind): CompositeFilter {
        val project = session.project

        // StackTrace and Console each pick one extension set and All picks both; any other kind
        // yields a composite with no filters.
        val stackExtensions = if (filterKind == FilterKind.StackTrace || filterKind == FilterKind.All)
            AnalyzeStacktraceUtil.EP_NAME.getExtensions(project)
        else emptyList()

        val consoleExtensions = if (filterKind == FilterKind.Console || filterKind == FilterKind.All)
            ConsoleFilterProvider.FILTER_PROVIDERS.extensionList.flatMap { filterProvider ->
                filterProvider.getDefaultFilters(project).toList()
            }
        else emptyList()

        return CompositeFilter(project, stackExtensions + consoleExtensions)
    }

    private fun createModel(item: Filter.ResultItem, id: Long): FilterHighlighterModelBase? {
        val colorsScheme = EditorColorsManager.getInstance().globalScheme
        // Followed-hyperlink attributes take precedence. Otherwise the key is recovered from the
        // global scheme, which can fail and give null.
        val key = if(item.followedHyperlinkAttributes != null) {
            CodeInsightColors.FOLLOWED_HYPERLINK_ATTRIBUTES
        } else colorsScheme.tryRecoverKey(item.highlightAttributes)
        val properties: HighlighterProperties
        val hyperlinkInfo = item.hyperlinkInfo

        // Hyperlinks are always sent, falling back to the plain hyperlink key, whereas plain
        // highlights without a recoverable key are logged and dropped below.
        if (hyperlinkInfo != null) {
            val includeInNavigation = hyperlinkInfo.includeInOccurenceNavigation()
            val hyperlinkKey = key ?: CodeInsightColors.HYPERLINK_ATTRIBUTES
            val modelKey = hyperlinkKey.toModel()
            properties = BackendHighlighterRegistrationsHost.createDefaultProperties(hyperlinkKey)
            return FilterHyperlinkModel(includeInNavigation, modelKey, id, properties, item.highlightStartOffset, item.highlightEndOffset)
        }
        if (key == null) {
            LOG.warn("${item.highlightAttributes}")
            return null
        }

        properties = BackendHighlighterRegistrationsHost.createDefaultProperties(key)
        return FilterHighlighterModel(key.toModel(), id, properties, item.highlightStartOffset, item.highlightEndOffset)
    }

    companion object {
        private val LOG = logger<BackendConsoleFilterHost>()
    }
}
