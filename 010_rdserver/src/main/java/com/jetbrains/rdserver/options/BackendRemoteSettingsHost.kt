/*
 * Hosts a remote settings session on the backend for one client session and an optional project,
 * publishing a RemoteSettingsSession into the protocol model under a project-derived key. The host
 * creates the session when the key has none and replaces it once the client marks it disposable.
 * It also asks for a refresh after any plugin loads or unloads. For a controller client it binds
 * each ConfigurableModel the client opens to the real Configurable: apply, reset and modification
 * checks, plus content and top components transferred to the client. Swing components are cached
 * per configurable until the dialog applies or cancels. Top-level private helpers unpack and
 * decode the string tables used for trace text, bundle keys and the window key.
 */
package com.jetbrains.rdserver.options

import com.intellij.codeWithMe.ClientId
import com.intellij.ide.DataManager
import com.intellij.ide.plugins.DynamicPluginListener
import com.intellij.ide.plugins.IdeaPluginDescriptor
import com.intellij.openapi.actionSystem.DataProvider
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.EDT
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.ConfigurableGroup
import com.intellij.openapi.options.ConfigurationException
import com.intellij.openapi.options.UnnamedConfigurable
import com.intellij.openapi.options.ex.ConfigurableCardPanel
import com.intellij.openapi.options.ex.Settings
import com.intellij.openapi.options.newEditor.SettingsTreeView
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.text.HtmlBuilder
import com.intellij.openapi.util.text.HtmlChunk
import com.jetbrains.codeWithMe.model.BeControlConfigurableComponentContent
import com.jetbrains.codeWithMe.model.ConfigurableComponent
import com.jetbrains.codeWithMe.model.ConfigurableModel
import com.jetbrains.codeWithMe.model.EmptyConfigurableComponentContent
import com.jetbrains.codeWithMe.model.ReflectionHelper
import com.jetbrains.codeWithMe.model.RemoteSettingsModel
import com.jetbrains.codeWithMe.model.RemoteSettingsSession
import com.jetbrains.codeWithMe.model.RemoteSettingsSessionKey
import com.jetbrains.codeWithMe.model.TopComponentControllerModel
import com.jetbrains.codeWithMe.model.TopComponentModel
import com.jetbrains.codeWithMe.model.remoteSettingsModel
import com.jetbrains.rd.platform.rdProjectId
import com.jetbrains.rd.ui.bedsl.dsl.label
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.viewNotNull
import com.jetbrains.rdserver.SplitBackendBundle
import com.jetbrains.rdserver.core.protocol
import com.jetbrains.rdserver.lux.util.createDirectTransferComponent
import java.awt.Component
import java.lang.reflect.InvocationTargetException
import java.util.IdentityHashMap
import java.util.concurrent.atomic.AtomicBoolean
import javax.swing.JComponent
import javax.swing.JDialog
import javax.swing.JPanel
import javax.swing.SwingUtilities
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.resolvedPromise

internal class BackendRemoteSettingsHost(private val lifetime: Lifetime,
                                         private val project: Project?,
                                         internal val session: ClientAppSession) {
  /**
   * A null project gives a key whose project id is null.
   */
  internal val key: RemoteSettingsSessionKey = RemoteSettingsSessionKey(project?.rdProjectId)
  /**
   * Lets at most one refresh coroutine be pending at a time; requestRefresh sets it and the queued
   * coroutine clears it.
   */
  private val isRefreshRequested = AtomicBoolean(false)
  /**
   * Identity-keyed, so configurables with overridden equals or hashCode still get separate cached
   * components.
   */
  private val initializedConfigurables = IdentityHashMap<Configurable, JComponent>()

  companion object {
    // Seven-entry mask that unpackStrings applies cyclically, entry j % 7 for character j.
    private val STRING_MASK = intArrayOf(123, 26, 40, 75, 51, 71, 55)

    // 256-entry table that decodeCached indexes with the low byte of a packed entry's first
    // character to get its key shift.
    private val STRING_SUBSTITUTION = intArrayOf(
      22, 111, 160, 248, 116, 195, 155, 137, 13, 172, 203, 0, 98, 3, 119, 144,
      190, 53, 147, 37, 32, 229, 79, 156, 51, 247, 159, 210, 196, 66, 238, 52,
      95, 2, 219, 42, 127, 216, 39, 44, 114, 237, 163, 136, 179, 102, 23, 235,
      15, 252, 220, 241, 213, 86, 59, 48, 222, 225, 1, 150, 109, 45, 57, 34,
      115, 91, 10, 185, 11, 107, 231, 162, 121, 178, 30, 215, 16, 158, 4, 134,
      6, 26, 164, 198, 25, 94, 97, 83, 118, 104, 239, 27, 199, 29, 55, 126,
      76, 24, 240, 108, 56, 130, 143, 208, 187, 217, 146, 132, 61, 183, 74, 221,
      7, 96, 197, 50, 60, 167, 249, 157, 100, 175, 154, 177, 138, 182, 123, 227,
      46, 152, 180, 184, 212, 70, 38, 63, 43, 171, 124, 84, 72, 243, 245, 142,
      224, 5, 68, 186, 77, 174, 120, 194, 20, 19, 193, 204, 33, 170, 211, 62,
      253, 82, 92, 85, 236, 31, 17, 230, 148, 28, 181, 103, 202, 176, 87, 93,
      8, 81, 209, 234, 105, 14, 233, 188, 129, 71, 12, 218, 80, 246, 122, 88,
      49, 112, 54, 135, 223, 131, 189, 69, 36, 21, 18, 168, 228, 145, 153, 78,
      207, 125, 255, 232, 40, 201, 242, 214, 35, 165, 191, 141, 65, 101, 254, 58,
      226, 133, 99, 67, 205, 166, 90, 106, 139, 113, 110, 200, 75, 64, 161, 140,
      169, 47, 250, 192, 206, 89, 244, 149, 151, 9, 73, 128, 173, 117, 41, 251
    )

    // Encoded string table; entries are decoded on first use by decodeString
    private val STRINGS = arrayOfNulls<String>(30).also {
      // unpackStrings returns the next free slot, so the second call continues filling the same
      // 30-slot array where the first stopped.
      val next = unpackStrings("", 8, 105, STRING_MASK, it, 0)
      unpackStrings("", 11, 41, STRING_MASK, it, next)
    }

    // Parallel cache to STRINGS; a slot is filled the first time decodeString reaches it and
    // reused afterwards.
    private val DECODED_STRINGS = arrayOfNulls<String>(30)

    // Only the low 32 bits of key are used; together with the fixed index mask they select the
    // table slot.
    private fun decodeString(index: Int, seed: Int, key: Long): String =
      decodeCached(index, seed, key.toInt(), 0xfffff9bf.toInt(), STRINGS, DECODED_STRINGS, STRING_SUBSTITUTION)

    // Set on the root pane of a JDialog that hosts a transferred configurable component; see
    // ConfigurableComponent.createComponent.
    val SETTINGS_HOST_WINDOW_KEY: Key<Boolean> = Key.create(decodeString(2029190795, -2029166765, 35603249694511L))

    private val LOG = Logger.getInstance(BackendRemoteSettingsHost::class.java)
  }

  /**
   * Separate table with its own mask, substitution table and index mask, used only for the trace
   * at the end of createNewSession; as a Kotlin object it is initialized on first access.
   */
  private object NewSessionStrings {
    private val MASK = intArrayOf(46, 83, 115, 8, 29, 114, 75)

    private val SUBSTITUTION = intArrayOf(
      215, 102, 160, 149, 16, 151, 159, 108, 134, 20, 22, 201, 198, 231, 184, 177,
      109, 33, 36, 243, 95, 148, 114, 169, 4, 26, 189, 105, 188, 41, 78, 13,
      119, 2, 39, 180, 165, 69, 67, 205, 104, 174, 68, 44, 120, 214, 226, 161,
      77, 98, 50, 146, 209, 126, 250, 83, 147, 187, 42, 217, 252, 14, 40, 216,
      179, 200, 150, 125, 245, 121, 145, 156, 127, 112, 255, 254, 222, 167, 154, 79,
      178, 135, 37, 239, 241, 15, 46, 117, 51, 90, 185, 171, 138, 219, 228, 82,
      110, 92, 54, 235, 3, 81, 223, 203, 7, 8, 19, 70, 23, 55, 213, 113,
      242, 128, 58, 28, 168, 232, 131, 93, 35, 158, 91, 27, 195, 207, 76, 61,
      163, 196, 212, 56, 229, 100, 21, 211, 73, 63, 170, 101, 233, 175, 75, 0,
      141, 17, 172, 96, 29, 157, 59, 45, 123, 152, 183, 111, 166, 143, 133, 74,
      142, 47, 162, 60, 30, 1, 139, 97, 238, 140, 182, 116, 227, 225, 124, 192,
      94, 173, 206, 31, 71, 122, 218, 24, 132, 85, 87, 57, 107, 210, 88, 237,
      89, 64, 5, 246, 115, 66, 10, 164, 38, 129, 208, 65, 253, 193, 32, 130,
      144, 186, 247, 62, 6, 194, 199, 249, 53, 176, 221, 18, 34, 106, 155, 12,
      9, 72, 99, 240, 244, 191, 251, 181, 52, 190, 43, 236, 248, 84, 220, 136,
      25, 48, 202, 49, 118, 197, 137, 153, 86, 230, 224, 234, 103, 11, 80, 204
    )

    private val PACKED = arrayOfNulls<String>(2).also {
      unpackStrings("", 29, 34, MASK, it, 0)
    }

    private val DECODED = arrayOfNulls<String>(2)

    fun decode(index: Int, seed: Int, key: Long): String =
      decodeCached(index, seed, key.toInt(), 0xffffe1a7.toInt(), PACKED, DECODED, SUBSTITUTION)
  }

  /**
   * Looked up through the session protocol on every access rather than stored.
   */
  internal val model: RemoteSettingsModel
    get() = session.protocol.remoteSettingsModel

  /**
   * Returns the cached component; if none is cached, creates and caches one only when
   * createIfNeeded is true, otherwise returns null.
   */
  internal fun getComponent(configurable: Configurable, createIfNeeded: Boolean): JComponent? {
    val component = initializedConfigurables[configurable]

    return when {
      component != null -> component
      createIfNeeded -> {
        ConfigurableCardPanel.createConfigurableComponent(configurable).also {
          initializedConfigurables[configurable] = it
        }
      }
      else -> null
    }
  }

  /**
   * Only configurables whose component was created through getComponent are disposed; clearing the
   * map makes the next getComponent build fresh UI.
   */
  private fun disposeComponents() {
    for (configurable in initializedConfigurables.keys) {
      configurable.disposeUIResources()
    }
    initializedConfigurables.clear()
  }

  /**
   * Runs the first refresh on the EDT, then subscribes to plugin load and unload. The bus
   * connection is tied to a nested disposable of the host lifetime, so it ends with it.
   */
  fun bind(): Job {
    return lifetime.coroutineScope.launch {
      withContext(Dispatchers.EDT) {
        refreshRemoteSettingsModel()
      }
      ApplicationManager.getApplication().messageBus
        .connect(lifetime.createNestedDisposable())
        .subscribe(DynamicPluginListener.TOPIC, object : DynamicPluginListener {
          override fun pluginUnloaded(pluginDescriptor: IdeaPluginDescriptor, isUpdate: Boolean) {
            requestRefresh()
          }

          override fun pluginLoaded(pluginDescriptor: IdeaPluginDescriptor) {
            requestRefresh()
          }
        })
    }
  }

  fun requestRefresh() {
    // When a refresh is already pending, further callers return here, so a burst of plugin events
    // produces one refresh.
    if (!isRefreshRequested.compareAndSet(false, true)) return

    lifetime.coroutineScope.launch(Dispatchers.EDT) {
      // Cleared before refreshing so that a request arriving during the refresh schedules another
      // one.
      isRefreshRequested.set(false)
      refreshRemoteSettingsModel()
    }
  }

  /**
   * Four cases on the existing session. If there is none, or the client set canBeDisposed, a new
   * one is stored. If it is not yet planned for disposal, it is marked and a refresh is requested
   * once canBeDisposed turns true. Otherwise it is already waiting and nothing happens. Example:
   * session S with both flags false takes the third branch; when the client later sets
   * canBeDisposed, requestRefresh runs and the second branch replaces S.
   */
  private suspend fun refreshRemoteSettingsModel() {
    val remoteSession = model.remoteSettingsSessions[key]

    when {
      remoteSession == null -> {
        LOG.trace(decodeString(-127117288, 127122815, 135149863018916L))
        model.remoteSettingsSessions[key] = createNewSession()
      }
      remoteSession.canBeDisposed.value -> {
        LOG.trace(decodeString(-127117281, -127134912, 135149863018916L))
        model.remoteSettingsSessions[key] = createNewSession()
      }
      !remoteSession.plannedToDispose.value -> {
        LOG.trace(decodeString(-127117282, -127110610, 135149863018916L))
        remoteSession.plannedToDispose.set(true)
        // Advised with the host lifetime, not a per-session one, so the subscription outlives the
        // replaced session.
        remoteSession.canBeDisposed.advise(lifetime) { toBeDisposed ->
          LOG.trace(decodeString(737850607, 737856994, 4307114347844L) + toBeDisposed)
          if (toBeDisposed) {
            LOG.trace(decodeString(737850606, -737856810, 4307114347844L))
            requestRefresh()
          }
        }
      }
      else -> {
        LOG.trace(decodeString(-127117283, -127132449, 135149863018916L))
      }
    }
  }

  /**
   * Builds the session off the EDT. A non-controller client gets a session with no configurables
   * or groups, so it has nothing to edit or apply.
   */
  @Suppress("SuspendFunctionOnCoroutineScope")
  private suspend fun createNewSession(): RemoteSettingsSession = withContext(Dispatchers.Default) {
    if (!session.isController) {
      return@withContext RemoteSettingsSession(emptyList(), emptyList())
    }
    val configurablesStorage = BackendConfigurablesStorage(project)
    val remoteSession = RemoteSettingsSession(configurablesStorage.configurablesInfos, configurablesStorage.groupInfos)

    // Candidates for apply: every configurable the client opened, plus any passed to
    // Settings.select. Only these are checked with isModified on apply.
    val probablyChangedConfigurables = mutableSetOf<UnnamedConfigurable>()
    // Unnamed group wrapping the storage's configurables, shared by the Settings instance and the
    // spotlight manager.
    val group = object : ConfigurableGroup {
      override fun getDisplayName(): String = ""

      override fun getConfigurables(): Array<Configurable> = configurablesStorage.configurables
    }
    val groups = listOf(group)
    // Selecting a configurable only records it as possibly changed and returns an already resolved
    // promise.
    val mySettings = object : Settings(groups) {
      override fun selectImpl(configurable: Configurable?): Promise<in Any> {
        if (configurable != null) {
          probablyChangedConfigurables += configurable
        }
        return resolvedPromise()
      }
    }
    // Code running in transferred components receives this Settings through the data provider for
    // Settings.KEY. bracketIfAlive registers the provider only while the lifetime is alive and
    // removes it when the lifetime ends.
    val dataContextPanel = JPanel()
    lifetime.bracketIfAlive({
                              DataManager.registerDataProvider(dataContextPanel, DataProvider { dataId: String? ->
                                if (Settings.KEY.`is`(dataId)) {
                                  mySettings
                                }
                                else {
                                  null
                                }
                              })
                            }) {
      DataManager.removeDataProvider(dataContextPanel)
    }

    // Runs after both apply and cancel, so the next dialog starts with no candidates and newly
    // created components.
    fun cleanupOnDialogClose() {
      probablyChangedConfigurables.clear()
      disposeComponents()
    }

    // Apply runs modified candidates first, then cleans up; cancel only cleans up and discards
    // edits along with the disposed UI.
    remoteSession.apply.advise(lifetime) {
      applyChangesIfNeed(probablyChangedConfigurables)
      cleanupOnDialogClose()
    }

    remoteSession.cancel.advise(lifetime) {
      cleanupOnDialogClose()
    }

    // Lazy, so the spotlight manager is built only when the first content component is created.
    val spotlightsManager = lazy {
      BackendSpotlightsManager(project, listOf(group), remoteSession, lifetime, lifetime.coroutineScope)
    }

    // Each configurable model the client adds gets its own lifetime; an id the storage does not
    // know gets an error label instead of a component.
    remoteSession.configurablesModels.view(lifetime) { configurableModelLifetime, configurableId, configurableModel ->
      val configurable = configurablesStorage.getConfigurable(configurableId)
      if (configurable == null) {
        showConfigurableNotFoundError(configurableId, configurableModel, configurableModelLifetime)
      }
      else {
        probablyChangedConfigurables += configurable
        initConfigurableModel(configurableModel, configurable, configurableModelLifetime, spotlightsManager, dataContextPanel)
      }
    }

    LOG.trace(NewSessionStrings.decode(-719009432, 718999627, 52742917400783L))
    return@withContext remoteSession
  }

  private fun initConfigurableModel(configurableModel: ConfigurableModel,
                                    configurable: Configurable,
                                    configurableModelLifetime: Lifetime,
                                    spotlightsManager: Lazy<BackendSpotlightsManager>,
                                    dataContextPanel: JComponent) {
    // The component and every handler below run under the local ClientId rather than the remote
    // client's.
    val component = ClientId.withExplicitClientId(ClientId.localId) {
      getComponent(configurable, true)
    }

    // A ConfigurationException is logged as a warning and shown to the user; other exceptions from
    // apply are not caught here.
    configurableModel.apply.advise(configurableModelLifetime) {
      try {
        ClientId.withExplicitClientId(ClientId.localId) {
          configurable.apply()
        }
      }
      catch (e: ConfigurationException) {
        LOG.warn(e)
        showOnApplyExceptionMessage(e, configurable)
      }
    }

    configurableModel.reset.advise(configurableModelLifetime) {
      ClientId.withExplicitClientId(ClientId.localId) {
        configurable.reset()
      }
    }

    // checkIsModified carries no value; the answer is written back to the isModified property for
    // the client to read.
    configurableModel.checkIsModified.advise(configurableModelLifetime) {
      configurableModel.isModified.set(
        ClientId.withExplicitClientId(ClientId.localId) { configurable.isModified })
    }

    // Content is rebuilt each time a non-null holder appears and is tied to that holder's
    // sub-lifetime.
    configurableModel.contentComponent.viewNotNull(configurableModelLifetime) { subLifetime, contentHolder ->
      contentHolder.createComponent(configurable, component, subLifetime, spotlightsManager.value, dataContextPanel)
    }

    // Top components are wired only when the configurable provides a TopComponentProvider.
    configurable.asTopComponentProvider()?.let {
      configurableModel.topComponentModel.viewNotNull(configurableModelLifetime) { subLifetime, topComponentModel ->
        topComponentModel.createComponent(it, subLifetime)
      }
    }
  }

  /**
   * Logs the missing id as an error and shows the same message as a label in every content holder
   * the client sets for this model.
   */
  private fun showConfigurableNotFoundError(configurableId: String, configurableModel: ConfigurableModel, lifetime: Lifetime) {
    val errorMessage = SplitBackendBundle.message(decodeString(666955676, -666956728, 137584315405867L), configurableId)
    LOG.error(errorMessage)
    configurableModel.contentComponent.advise(lifetime) {
      it?.content?.set(BeControlConfigurableComponentContent(label(errorMessage)))
    }
  }

  private fun ConfigurableComponent.createComponent(configurable: Configurable,
                                                    configurableComponent: JComponent?,
                                                    lifetime: Lifetime,
                                                    spotlightsManager: BackendSpotlightsManager,
                                                    dataContextPanel: JComponent) {
    // Happens when the configurable created no Swing component; the client gets empty content.
    if (configurableComponent == null) {
      content.set(EmptyConfigurableComponentContent())
      return
    }
    spotlightsManager.installSpotlightPainter(configurableComponent, configurable, lifetime)
    val directTransferComponent = createDirectTransferComponent(lifetime, session, configurableComponent,
                                                                dataContextComponent = dataContextPanel)
    // Marks the enclosing window only when the component already sits inside a JDialog; otherwise
    // no window gets the key.
    val window = SwingUtilities.getWindowAncestor(configurableComponent) as? JDialog
    window?.rootPane?.putClientProperty(SETTINGS_HOST_WINDOW_KEY, true)
    content.set(BeControlConfigurableComponentContent(directTransferComponent))
  }

  private fun TopComponentModel.createComponent(topComponentProvider: Configurable.TopComponentProvider, lifetime: Lifetime) {
    // The controller model is published before getCenterComponent runs, so calls the provider
    // makes to the controller already have a target.
    val controllerModel = TopComponentControllerModel()
    topComponentControllerModel.set(controllerModel)
    val componentController = object : Configurable.TopComponentController {
      override fun setLeftComponent(component: Component?) {
        // A null component clears the left component on the client; a non-null one is wrapped for
        // transfer under this lifetime.
        controllerModel.leftComponent.set(component?.let { createDirectTransferComponent(lifetime, session, it) })
      }

      override fun showProgress(start: Boolean) {
        controllerModel.showProgress.set(start)
      }
    }
    val jComponent = topComponentProvider.getCenterComponent(componentController)
    val directTransferComponent = createDirectTransferComponent(lifetime, session, jComponent)
    topComponent.set(directTransferComponent)
  }

  /**
   * Resolves a static method by reflection and invokes it with the helper's arguments.
   * InvocationTargetException is unwrapped so callers see the method's own exception.
   * applyChangesIfNeed treats the Long it returns as a timestamp and subtracts readings.
   */
  private fun getTimeEsc(): Long {
    val arguments = ReflectionHelper.invocationArguments()
    val method = ReflectionHelper.resolveMethod(7959755922034187422L, 99637566009341L)
    try {
      return method.invoke(null, *arguments) as Long
    }
    catch (e: InvocationTargetException) {
      throw e.targetException
    }
  }

  /**
   * Two timed phases: filter candidates by isModified, then apply the ones that passed. An
   * isModified failure counts as an error and treats the configurable as unmodified. Example
   * readings t0=1000, t1=1150, t2=1400 give isModifiedTime 150 and applyTime 1400-1000-150=250.
   */
  private fun applyChangesIfNeed(probablyChangedConfigurables: Set<UnnamedConfigurable>) {
    val timeEsc1 = getTimeEsc()
    var isModifiedErrorsCount = 0
    var errorsCount = 0

    val configurablesToApply = probablyChangedConfigurables.filter { configurable ->
      try {
        ClientId.withExplicitClientId(ClientId.localId) { configurable.isModified }
      }
      catch (t: Throwable) {
        isModifiedErrorsCount++
        LOG.error(t)
        false
      }
    }

    val isModifiedTime = getTimeEsc() - timeEsc1

    for (configurable in configurablesToApply) {
      try {
        ClientId.withExplicitClientId(ClientId.localId) { configurable.apply() }
      }
      catch (e: ConfigurationException) {
        LOG.warn(e)
        showOnApplyExceptionMessage(e, configurable)
      }
      catch (t: Throwable) {
        errorsCount++
        LOG.error(t)
      }
    }

    // Equivalent to the last reading minus the reading taken after filtering.
    val applyTime = getTimeEsc() - timeEsc1 - isModifiedTime

    // Counts every candidate, not just the ones applied.
    val configurablesCount = probablyChangedConfigurables.size
    val message = decodeString(1380292168, 1380313880, 99637566009341L) + isModifiedTime +
                  decodeString(1380292169, -1380292932, 99637566009341L) + applyTime +
                  decodeString(1380292174, -1380299350, 99637566009341L) + configurablesCount +
                  decodeString(1380292175, 1380299596, 99637566009341L) + configurablesToApply.size +
                  decodeString(1380292172, 1380298907, 99637566009341L) + isModifiedErrorsCount +
                  decodeString(1380292173, 1380290067, 99637566009341L) + errorsCount

    // In getTimeEsc units. A warning is logged when filtering exceeds 100 or applying exceeds
    // 1000; in the example above, 150 > 100 triggers it.
    val printWarnThreshold = 100L
    val totalSlowPrintWarnThreshold = 1000L
    if (isModifiedTime > printWarnThreshold || applyTime > totalSlowPrintWarnThreshold) {
      LOG.warn(decodeString(1380292178, 1380311819, 99637566009341L) + message)
    }
    else {
      LOG.trace(message)
    }
  }

  private fun showOnApplyExceptionMessage(e: ConfigurationException, configurable: UnnamedConfigurable) {
    val htmlBuilder = HtmlBuilder()
    // Only a Configurable has a display name and a resolvable project; an UnnamedConfigurable gets
    // a generic heading and no project.
    val configurableProject = if (configurable is Configurable) {
      htmlBuilder.append(SplitBackendBundle.message(decodeString(-1656646052, -1656651186, 60728199245810L),
                                                    configurable.displayName)).br()
      SettingsTreeView.prepareProject(null, configurable)
    }
    else {
      htmlBuilder.append(SplitBackendBundle.message(decodeString(-1656646050, -1656646774, 60728199245810L))).br()
      null
    }

    htmlBuilder.append(e.messageHtml)

    // Falls back to the first project session's project, or null when the session has none.
    Messages.showMessageDialog(
      configurableProject ?: session.projectSessions.firstOrNull()?.project,
      htmlBuilder.wrapWith(HtmlChunk.html()).toString(),
      e.title,
      Messages.getErrorIcon()
    )
  }
}

// Splits a packed literal into length-prefixed chunks and unmasks each chunk into the table.
private fun unpackStrings(packed: String, firstLength: Int, key: Int, mask: IntArray, into: Array<String?>, start: Int): Int {
  var index = start
  var position = 0
  var length = firstLength
  // The first chunk's length is given. Each later chunk is preceded by one character whose code is
  // its length: with firstLength 8, characters 0..7 form slot start, and the code of character 8
  // gives the length of the chunk starting at 9.
  while (true) {
    val chars = packed.substring(position, position + length).toCharArray()
    for (j in chars.indices) {
      // Each character is XORed with key XOR mask[j % 7], so the mask restarts for every chunk.
      chars[j] = (chars[j].code xor (key xor mask[j % 7])).toChar()
    }
    into[index++] = String(chars).intern()
    position += length
    // Returns the index after the last filled slot so callers can chain tables.
    if (position >= packed.length) return index
    length = packed[position].code
    position++
  }
}

// Decodes one entry of a string table and caches the result.
private fun decodeCached(index: Int, seed: Int, key: Int, indexMask: Int,
                         packed: Array<String?>, decoded: Array<String?>, substitution: IntArray): String {
  // Only the low 16 bits select the slot, so index must map inside both arrays.
  val slot = (index xor key xor indexMask) and 0xffff
  decoded[slot]?.let { return it }
  val chars = packed[slot]!!.toCharArray()
  // The first packed character picks the shift, tying both starting keys to the entry's contents.
  val shift = substitution[chars[0].code and 0xff]
  val mixed = seed xor key
  // Even positions start from the low byte of seed XOR key, odd positions from its second byte,
  // each minus shift and wrapped into 0..255; for example 10 - 30 = -20 becomes 236.
  var evenKey = (mixed and 0xff) - shift
  if (evenKey < 0) {
    evenKey += 256
  }
  var oddKey = ((mixed and 0xffff) ushr 8) - shift
  if (oddKey < 0) {
    oddKey += 256
  }
  for (j in chars.indices) {
    if (j % 2 == 0) {
      chars[j] = (chars[j].code xor evenKey).toChar()
      // An 8-bit right rotation by 3 of the key, XORed with the just-decoded character, so each
      // output feeds the next key at the same parity.
      evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
    }
    else {
      chars[j] = (chars[j].code xor oddKey).toChar()
      oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
    }
  }
  // Interned and cached, so repeated lookups of a slot return the same instance without decoding
  // again.
  val result = String(chars).intern()
  decoded[slot] = result
  return result
}
