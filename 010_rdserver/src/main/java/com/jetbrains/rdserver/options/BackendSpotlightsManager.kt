/*
 * Keeps search highlights on the settings pages shown to a client in step with the filter the
 * client types. Each page's component gets a painter that reads the session's current filter
 * whenever it updates, and a subscription that asks for an update on every filter change; both end
 * with the lifetime given for that page.
 */
package com.jetbrains.rdserver.options

import com.intellij.openapi.application.EDT
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.ConfigurableGroup
import com.intellij.openapi.options.newEditor.SpotlightPainter
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.createNestedDisposable
import com.jetbrains.codeWithMe.model.RemoteSettingsSession
import com.jetbrains.rd.util.lifetime.Lifetime
import javax.swing.JComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Highlights, on the settings pages shown to the client, the options that match the filter typed into the client's
 * settings search ([RemoteSettingsSession.searchFilter]), as the local settings dialog does.
 */
internal class BackendSpotlightsManager(project: Project?,
                                        groups: List<ConfigurableGroup>,
                                        private val remoteSession: RemoteSettingsSession,
                                        lifetime: Lifetime,
                                        private val coroutineScope: CoroutineScope) {
  fun installSpotlightPainter(component: JComponent, configurable: Configurable, lifetime: Lifetime) {
    // The painter is disposed when that lifetime ends, and its callback reads the filter value at
    // update time, so an update always uses the latest text.
    val painter = SpotlightPainter(component, lifetime.createNestedDisposable()) {
      it.update(remoteSession.searchFilter.value, configurable, component)
    }
    remoteSession.searchFilter.advise(lifetime) {
      // Filter changes can arrive off the UI thread, so the update is posted to the EDT in the
      // host's scope.
      coroutineScope.launch(Dispatchers.EDT) { painter.updateNow() }
    }
  }
}
