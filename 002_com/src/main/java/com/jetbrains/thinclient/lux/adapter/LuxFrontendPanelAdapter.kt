/*
 * Keeps a Swing LuxFrontendPanel and a remote LxPanel model in step, in both directions. In init,
 * the model's minimum, maximum and preferred size, cursor, local components and graphics
 * configuration are advised and applied to the panel. The panel's size, screen position,
 * visibility and graphics configuration are pushed back into the model. Every received or sent
 * change is also reported to signalListeners. A LuxRenderer paints the model's graphics and is
 * refreshed when the panel starts showing, becomes visible or changes graphics configuration.
 * Panel resizes are merged in a MergingUpdateQueue whose time span follows a registry value.
 */
package com.jetbrains.thinclient.lux.adapter

import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.util.registry.RegistryValue
import com.intellij.openapi.util.registry.RegistryValueListener
import com.intellij.platform.split.connection.Y.G.Y
import com.intellij.platform.split.connection.Y.Y.v.v
import com.intellij.ui.ScreenUtil
import com.intellij.util.ui.UIUtil
import com.intellij.util.ui.update.MergingUpdateQueue
import com.intellij.util.ui.update.Update
import com.jetbrains.rd.framework.impl.startAndAdviseSuccess
import com.jetbrains.rd.ide.model.LuxLayoutSource
import com.jetbrains.rd.ide.model.LxLocalComponent
import com.jetbrains.rd.ide.model.LxPanel
import com.jetbrains.rd.ide.model.LxWindow
import com.jetbrains.rd.platform.codeWithMe.lux.fromLx
import com.jetbrains.rd.platform.codeWithMe.lux.toLx
import com.jetbrains.rd.util.addUnique
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.valueOrDefault
import com.jetbrains.thinclient.lux.LuxClientService
import com.jetbrains.thinclient.lux.local.LuxFrontendLocalComponentBinder
import com.jetbrains.thinclient.lux.rendering.LuxRenderer
import com.jetbrains.thinclient.lux.rendering.LuxRendererListener
import com.jetbrains.thinclient.lux.swing.LuxFrontendPanel
import com.jetbrains.thinclient.ui.addDisplayChangeListener
import com.jetbrains.thinclient.unattendedHost.toModel
import java.awt.Component
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.GraphicsConfiguration
import java.awt.event.HierarchyEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import javax.swing.SwingUtilities

/**
 * The model subscriptions, the registry listener, the renderer and each local component's
 * add/remove bracket are tied to lifetime.
 */
class LuxFrontendPanelAdapter(
  private val lifetime: Lifetime,
  private val panel: LuxFrontendPanel,
  private val model: LxPanel,
) {
  private val logger = Logger.getInstance(LuxFrontendPanelAdapter::class.java)
  /**
   * A second logger whose category is a prefix plus this class's name; when its trace level is on,
   * setVisible, updatePositionForModel, doUpdateSizeForModel and forceHostToRepaint log a bare
   * Throwable so the calling stack is recorded.
   */
  private val paranoidLogger = Logger.getInstance(
    decryptString(-1120779570 - 181, 1120779570 - 13494, 6297542834188L.toInt()) + LuxFrontendPanelAdapter::class.java.name)

  /**
   * Its integer value is used as resizingQueue's merging time span, read here once and kept
   * current by the listener in init; a value of 0 makes updateSizeForModel skip the queue
   * entirely.
   */
  private val resizingTimespan = Registry.get(decryptString(-1120779570 - 179, 1120779570 + 8308, 6297542834188L.toInt()))
  /**
   * The queue is created active with the registry value as its initial time span;
   * ResizeUpdate.canEat makes any pending resize absorb a newer one.
   */
  private val resizingQueue = MergingUpdateQueue(decryptString(-1120779570 - 180, 1120779570 - 3540, 6297542834188L.toInt()),
                                                 resizingTimespan.asInteger(), true, MergingUpdateQueue.ANY_COMPONENT)

  /**
   * Resolved again on every access instead of being cached in a field.
   */
  private val clientService get() = LuxClientService.getInstance()

  /**
   * Draws the model's graphics onto panel; paintComponent, updateRenderer and getBitmapSizeInBytes
   * all delegate to it.
   */
  private val renderer = LuxRenderer(lifetime, panel, model.graphics)

  /**
   * The listener is registered for the given lifetime, not the adapter's own, so a caller can
   * detach it earlier.
   */
  fun addRendererListener(lifetime: Lifetime, listener: LuxRendererListener) {
    renderer.listeners.addUnique(lifetime, listener)
  }

  /**
   * Notified synchronously in list order: "received" for values coming from the model, "sent" for
   * values this adapter writes to it.
   */
  val signalListeners: MutableList<LuxFrontendPanel.LuxComponentSignalListener> = ArrayList()
  private fun notifyListenersReceived(name: String, value: Any?) {
    for (listener in signalListeners) {
      listener.signalReceived(name, value)
    }
  }

  private fun notifyListenersSent(name: String, value: Any?) {
    for (listener in signalListeners) {
      listener.signalSent(name, value)
    }
  }

  init {
    // Each Long literal used as a key is truncated to its low 32 bits by toInt before it reaches
    // decryptString.
    val key = 6297542834188L.toInt()

    // Each incoming size is logged, reported to signal listeners, converted with fromLx and set on
    // the panel; revalidate makes the layout pick up the new constraint.
    model.minimumSize.advise(lifetime) {
      val sizeKey = 52259509439201L.toInt()
      if (logger.isTraceEnabled) {
        logger.trace(decryptString(1652661630 - 44175, 1652661630 - 59265, sizeKey) + it +
                     decryptString(1652661630 - 44190, 1652661630 - 54554, sizeKey) + model.location)
      }
      notifyListenersReceived(decryptString(1652661630 - 44206, -1652661630 + 60440, sizeKey), it)
      panel.minimumSize = it.fromLx()
      panel.revalidate()
    }

    // Same handling as the minimum size, applied to the panel's maximum size.
    model.maximumSize.advise(lifetime) {
      val sizeKey = 113812765672967L.toInt()
      if (logger.isTraceEnabled) {
        logger.trace(decryptString(-427288200 - 7492, -427288200 - 16278, sizeKey) + it +
                     decryptString(-427288200 - 7538, -427288200 - 21750, sizeKey) + model.location)
      }
      notifyListenersReceived(decryptString(-427288200 - 7491, 427288200 + 10348, sizeKey), it)
      panel.maximumSize = it.fromLx()
      panel.revalidate()
    }

    // Unlike minimum and maximum, a preferred size change also repaints the panel and may resize
    // its window.
    model.preferredSize.advise(lifetime) {
      val sizeKey = 111180087139382L.toInt()
      if (logger.isTraceEnabled) {
        logger.trace(decryptString(-563732070 + 17513, -563732070 + 7739, sizeKey) + it +
                     decryptString(-563732070 + 17565, -563732070 + 15641, sizeKey) + model.location)
      }
      notifyListenersReceived(decryptString(-563732070 + 17512, -563732070 + 3712, sizeKey), it)
      panel.preferredSize = it.fromLx()
      panel.revalidate()
      panel.repaint()

      // Only for window models: pack sizes the window to the new preferred size, then the bounds
      // are clamped by ScreenUtil.fitToScreen and written back.
      if (model is LxWindow) {
        val window = SwingUtilities.windowForComponent(panel)
        if (window != null) {
          // Make window to fit to screen regardless to the current context.
          window.pack()
          val bounds = window.bounds
          ScreenUtil.fitToScreen(bounds)
          window.bounds = bounds
        }
      }
    }

    model.cursor.advise(lifetime) {
      val cursorKey = 5686159987923L.toInt()
      notifyListenersReceived(decryptString(376695180 + 17752, 376695180 + 18159, cursorKey), it)
      // The model cursor is converted with fromLx and applied to the panel through UIUtil.
      UIUtil.setCursor(panel, it.fromLx())
    }

    panel.addComponentListener(LuxPanelResizeListener(panel))

    panel.addHierarchyListener(LuxPanelParentListener(lifetime, panel))

    // Changing the registry value retunes the queue's time span at runtime; the listener is
    // disposed through a disposable nested in lifetime.
    resizingTimespan.addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        resizingQueue.setMergingTimeSpan(value.asInteger())
      }
    }, lifetime.createNestedDisposable())

    /**
     * Handle Lux local components
     */
    model.localComponents.view(lifetime) { lifetime, id, lcModel ->
      bindLocalComponent(lifetime, lcModel)
    }


    // Only SHOWING_CHANGED events where the panel is now showing refresh the renderer; events for
    // the panel being hidden, or for other hierarchy changes, are ignored.
    panel.addHierarchyListener {
      if ((it.changeFlags and HierarchyEvent.SHOWING_CHANGED.toLong()) == 0L) {
        return@addHierarchyListener
      }
      if (!panel.isShowing) {
        return@addHierarchyListener
      }
      updateRenderer()
    }

    // A non-GraphicsConfiguration new value, including null, is ignored. A real one is converted
    // with toModel and set on the model, which in turn triggers the graphicsConfiguration advise
    // below.
    panel.addPropertyChangeListener(decryptString(-1120779570 - 185, 1120779570 - 2223, key)) { e ->
      val configurationKey = 63253791919737L.toInt()
      (e.newValue as? GraphicsConfiguration)?.let {
        val graphicsConfigurationModel = it.toModel()
        if (logger.isTraceEnabled) {
          logger.trace(decryptString(-1808503860 - 46986, 1808503860 + 52723, configurationKey) + model +
                       decryptString(-1808503860 - 46985, -1808503860 - 48287, configurationKey) + graphicsConfigurationModel)
        }

        model.graphicsConfiguration.set(graphicsConfigurationModel)
      }
    }

    // Display changes may alter the panel's graphics configuration
    addDisplayChangeListener(lifetime) {
      // invokeLaterIfNeeded moves the panel read onto the EDT; a panel without a graphics
      // configuration yet is skipped.
      UIUtil.invokeLaterIfNeeded {
        val displayKey = 40470267393007L.toInt()
        val panelGraphicsConfiguration = panel.graphicsConfiguration ?: return@invokeLaterIfNeeded
        val graphicsConfigurationModel = panelGraphicsConfiguration.toModel()
        if (logger.isTraceEnabled) {
          logger.trace(decryptString(1209382890 + 53736, 1209382890 + 52247, displayKey) + model +
                       decryptString(1209382890 + 53737, -1209382890 - 54848, displayKey) + graphicsConfigurationModel)
        }

        model.graphicsConfiguration.set(graphicsConfigurationModel)
      }
    }

    // Whether the configuration was set by the two listeners above or arrives from the model, the
    // renderer is refreshed.
    model.graphicsConfiguration.advise(lifetime) {
      updateRenderer()
    }
  }

  /**
   * Called for each entry of model.localComponents with that entry's own lifetime. The entry is
   * always logged and reported, but it gets a Swing component only if some binder extension
   * accepts it.
   */
  private fun bindLocalComponent(lifetime: Lifetime, lcModel: LxLocalComponent) {
    val key = 133721113690669L.toInt()
    if (logger.isTraceEnabled) {
      logger.trace(decryptString(-1601937540 + 39099, 1601937540 - 35512, key) + lcModel::class.simpleName +
                   decryptString(-1601937540 + 39092, 1601937540 - 17326, key) + model.location)
    }
    notifyListenersReceived(decryptString(-1601937540 + 39093, 1601937540 - 13651, key), lcModel)

    // The first binder in extension order whose accept returns true wins; if none accepts, the
    // local component is silently left unbound.
    val binder = LuxFrontendLocalComponentBinder.EP_NAME.extensionList.firstOrNull { it.accept(lcModel) } ?: return

    // The binder builds the Swing component for this model; its bounds and visibility are then
    // driven by the advises below.
    val component: Component = binder.bind(lifetime, lcModel, panel)

    lcModel.bounds.advise(lifetime) {
      val boundsKey = 83139148249024L.toInt()
      if (logger.isTraceEnabled) {
        logger.trace(decryptString(-1466280090 - 18792, -1466280090 + 9438, boundsKey) + it +
                     decryptString(-1466280090 - 18853, -1466280090 - 8737, boundsKey) + lcModel.location)
      }

      // The reported signal name embeds the local component's location, so listeners can tell
      // several local components apart.
      notifyListenersReceived(decryptString(-1466280090 - 18821, 1466280090 + 8980, boundsKey) + lcModel.location +
                              decryptString(-1466280090 - 18822, -1466280090 - 17034, boundsKey), it)
      // Bounds come from the model in panel coordinates after fromLx; revalidate lets the
      // component re-lay out its children.
      component.bounds = it.fromLx()
      component.revalidate()
    }
    lcModel.visible.advise(lifetime) {
      val visibleKey = 8945107272724L.toInt()
      if (logger.isTraceEnabled) {
        logger.trace(decryptString(1309651440 - 46009, -1309520370 - 54227, visibleKey) + it +
                     decryptString(1309651440 - 46043, 1309651440 - 60255, visibleKey) + lcModel.location)
      }

      val location = lcModel.location
      // The cast only widens the Boolean to Any? to match notifyListenersReceived's parameter.
      @Suppress("USELESS_CAST")
      notifyListenersReceived(decryptString(1309651440 - 46010, 1309651440 - 48923, visibleKey) + location +
                              decryptString(1309651440 - 46015, 1309520370 + 53476, visibleKey), it as Any?)
      component.isVisible = it
    }

    // The component is added only if the lifetime is still alive, and the removal is registered to
    // run when that lifetime terminates.
    lifetime.bracketIfAlive({
                              panel.add(component)
                            }) {
      panel.remove(component)
    }
  }

  /**
   * Reflects the model's visible property, not the Swing panel's; false while the model has no
   * value.
   */
  val isVisible: Boolean
    get() = model.visible.valueOrDefault(false)

  /**
   * Sets the model unconditionally, even when it already holds v. When v is true, the renderer is
   * refreshed before model.visible is set.
   */
  fun setVisible(v: Boolean) {
    val key = 94096439375470L.toInt()
    if (logger.isTraceEnabled) {
      logger.trace(decryptString(1999079640 + 33689, 1999079640 + 32085, key) + model.visible.valueOrNull +
                   decryptString(1999079640 + 33688, -1999079640 - 32684, key) + v +
                   decryptString(1999079640 + 33687, 1999079640 + 44051, key) + model.location)
    }
    if (paranoidLogger.isTraceEnabled) {
      paranoidLogger.trace(Throwable())
    }
    notifyListenersSent(decryptString(1999079640 + 33686, 1999079640 + 61530, key), v)
    if (v) {
      updateRenderer()
    }
    model.visible.set(v)
  }

  /**
   * Each instance has a fresh identity object, so merging relies on canEat. A newer ResizeUpdate
   * eats any pending one, and because run reads panel.size only when it executes, the size sent is
   * always the latest one.
   */
  private inner class ResizeUpdate : Update(Any()) {
    override fun run() {
      launchOnEDT {
        doUpdateSizeForModel()
      }
    }

    override fun canEat(update: Update) = update is ResizeUpdate
  }

  /**
   * Null until enableStatisticsGathering succeeds; getStatisticsData returns this same reference.
   */
  private var statisticsData: v? = null

  fun enableStatisticsGathering() {
    val key = 105618550595778L.toInt()
    // require throws IllegalArgumentException unless wireStats is non-null and its v() equals
    // Y.PerEntity; the !! on the next line depends on that check.
    require(clientService.wireStats?.v() == Y.PerEntity) { decryptString(-1009763280 - 57711, 1009894350 - 64708, key) }
    statisticsData = clientService.wireStats!!.Y(model.rdid)
  }

  fun getStatisticsData(): v? {
    return statisticsData
  }

  /**
   * locationOnScreen throws IllegalComponentStateException when the panel is not showing, so
   * callers must only invoke this on a visible, on-screen panel.
   */
  fun updatePositionForModel() {
    val key = 124082040058847L.toInt()
    val locationOnScreen = panel.locationOnScreen

    notifyListenersSent(decryptString(-434890260 + 12273, 434890260 - 799, key), locationOnScreen.toLx())
    if (logger.isTraceEnabled) {
      logger.trace(decryptString(-434890260 + 12270, 434890260 - 7296, key) + model.position.valueOrNull +
                   decryptString(-434890260 + 12271, -434890260 + 8333, key) + locationOnScreen.toLx() +
                   decryptString(-434890260 + 12274, -434890260 + 22382, key) + model.location)
    }
    if (paranoidLogger.isTraceEnabled) {
      paranoidLogger.trace(Throwable())
    }

    model.position.set(locationOnScreen.toLx())
  }

  /**
   * Compares the converted panel size with the model's current size and returns on equality.
   * Otherwise it may first make a frontend-laid-out model visible, then sends the size immediately
   * or through the queue.
   */
  fun updateSizeForModel() {
    val sizeModel = panel.size.toLx()
    if (sizeModel == model.size.valueOrNull) {
      // The model already has this size
      return
    }

    // Captured before setVisible so the first-size decision reflects the model state on entry.
    val noSizeYet = model.size.valueOrNull == null
    if (model.layoutSource === LuxLayoutSource.Frontend && !isVisible) {
      setVisible(true)
    }

    // The first size and a zero merging time span are applied immediately
    if (noSizeYet || resizingTimespan.asInteger() == 0) {
      // Example: model size null and panel 800x600 gives an immediate send; a later 810x600 with a
      // 300 ms span is queued, and a following 820x600 replaces it, so only the last one is sent.
      doUpdateSizeForModel()
    }
    else {
      resizingQueue.queue(ResizeUpdate())
    }
  }

  /**
   * Runs either directly or from ResizeUpdate on the EDT. It reads the panel size at that moment
   * rather than the size that triggered the update.
   */
  private fun doUpdateSizeForModel() {
    val key = 15533882634292L.toInt()
    val size = panel.size

    // Degenerate sizes are not sent to the model
    if (size.width <= 1 || size.height <= 1) return

    // Example: a panel at 0x600 or 1x1 returns above before anything is reported, while 2x2 is
    // reported, logged and set on the model.
    notifyListenersSent(decryptString(1014088590 - 14684, 1014088590 + 11521, key), size.toLx())

    if (logger.isTraceEnabled) {
      logger.trace(decryptString(1014088590 - 14673, 1014088590 - 11714, key) + model.size.valueOrNull +
                   decryptString(1014088590 - 14686, 1014088590 + 13828, key) + size.toLx() +
                   decryptString(1014088590 - 14681, 1014088590 - 4317, key) + model.location)
    }
    if (paranoidLogger.isTraceEnabled) {
      paranoidLogger.trace(Throwable())
    }

    model.size.set(size.toLx())
  }

  /**
   * After the lifetime terminates the renderer is no longer touched, so late hierarchy or
   * configuration events become no-ops.
   */
  fun updateRenderer() {
    lifetime.executeIfAlive {
      renderer.updateRenderer()
    }
  }

  fun paintComponent(g: Graphics) {
    // The cast assumes Swing hands in a Graphics2D; the renderer needs its 2D operations.
    renderer.draw(g as Graphics2D)
  }

  /**
   * The job runs in the lifetime's coroutine scope on the EDT with ModalityState.any(), so it runs
   * even while a modal dialog is open and is cancelled when the lifetime ends.
   */
  protected fun launchOnEDT(runnable: () -> Unit): Job {
    return lifetime.coroutineScope.launch(Dispatchers.EDT + ModalityState.any().asContextElement()) {
      runnable.invoke()
    }
  }

  /**
   * Sends a requestRepaint call to the host; the optional callback runs only after the call
   * succeeds.
   */
  internal fun forceHostToRepaint(repaintFinishCb: (() -> Unit)? = null) {
    val key = 1165403760578L.toInt()
    notifyListenersSent(decryptString(-1467590790 - 31154, 1467590790 + 35297, key), null)

    if (logger.isTraceEnabled) {
      logger.trace(decryptString(-1467590790 - 31147, 1467590790 + 23096, key) + model.location)
    }
    if (paranoidLogger.isTraceEnabled) {
      paranoidLogger.trace(Throwable())
    }
    model.requestRepaint.startAndAdviseSuccess(Unit) {
      val callbackKey = 64222633127037L.toInt()
      if (logger.isTraceEnabled) {
        logger.trace(decryptString(12844860 + 5917, 12844860 + 9537, callbackKey) + model.location)
      }
      if (repaintFinishCb != null) {
        // With the registry flag on, the callback is deferred to the Swing event queue; otherwise
        // it runs directly in the success handler's context.
        if (Registry.`is`(decryptString(12844860 + 5918, 12844860 + 6477, callbackKey))) {
          SwingUtilities.invokeLater { repaintFinishCb() }
        }
        else {
          repaintFinishCb()
        }
      }
    }
  }

  internal fun getBitmapSizeInBytes(): Long {
    // Size of the renderer's bitmap as the renderer reports it.
    return renderer.bitmapSizeInBytes
  }

  /**
   * Made of the class's simple name, a separator string and the panel's luxId.
   */
  override fun toString() =
    this::class.simpleName + decryptString(-1905626730 - 13130, -1905626730 - 1051, 20991410816064L.toInt()) + panel.luxId + ""

  companion object {
    // Encrypted string table and the lazily decrypted strings
    private val encryptedStrings: Array<String?>
    /**
     * Parallel to encryptedStrings: a slot stays null until decryptString first resolves it, then
     * it holds the interned result for later calls.
     */
    private val decryptedStrings: Array<String?>

    /**
     * The table is filled from two parts in turn. The first chunk of each part uses a fixed
     * starting length; the length of every following chunk is read from the character just before
     * it. When a part runs out, the loop switches once to the second part with its own length and
     * key, then stops. Each chunk is passed through decodeChunk and stored at the next index.
     */
    init {
      // Holds 55 entries, so every slot computed by decryptString must fall in 0 to 54.
      val strings = arrayOfNulls<String>(55)
      var count = 0
      var data = ""
      var chunkLength = 8
      var chunkKey = 111
      var offset = -1
      var lastPart = false
      while (true) {
        offset++
        strings[count++] = decodeChunk(data.substring(offset, offset + chunkLength), chunkKey)
        offset += chunkLength
        if (offset < data.length) {
          // Each following chunk is prefixed with its length
          chunkLength = data[offset].code
          continue
        }
        if (lastPart) {
          break
        }
        data = ""
        chunkLength = 29
        chunkKey = 125
        offset = -1
        lastPart = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(55)
    }

    /**
     * Each character is XORed with chunkKey combined with one of seven masks chosen by pos % 7, so
     * positions 0, 7, 14 and so on share a mask. The result is interned.
     */
    private fun decodeChunk(chunk: String, chunkKey: Int): String {
      val chars = chunk.toCharArray()
      for (pos in chars.indices) {
        val mask = when (pos % 7) {
          0 -> 37; 1 -> 95; 2 -> 93; 3 -> 29; 4 -> 116; 5 -> 118
          else -> 42
        }
        chars[pos] = (chars[pos].code xor (chunkKey xor mask)).toChar()
      }
      return String(chars).intern()
    }

    /**
     * A fixed lookup from a byte value to another byte value. decryptString only passes a
     * character code masked with 0xff, so the input is always in 0 to 255.
     */
    private fun substitute(value: Int): Int = when (value) {
      0 -> 85; 1 -> 98; 2 -> 251; 3 -> 50; 4 -> 128; 5 -> 44; 6 -> 149; 7 -> 106
      8 -> 36; 9 -> 178; 10 -> 79; 11 -> 243; 12 -> 43; 13 -> 204; 14 -> 215; 15 -> 224
      16 -> 88; 17 -> 84; 18 -> 172; 19 -> 233; 20 -> 28; 21 -> 235; 22 -> 239; 23 -> 67
      24 -> 155; 25 -> 188; 26 -> 148; 27 -> 111; 28 -> 225; 29 -> 116; 30 -> 74; 31 -> 198
      32 -> 217; 33 -> 35; 34 -> 237; 35 -> 17; 36 -> 189; 37 -> 113; 38 -> 39; 39 -> 4
      40 -> 162; 41 -> 66; 42 -> 52; 43 -> 214; 44 -> 11; 45 -> 234; 46 -> 154; 47 -> 167
      48 -> 119; 49 -> 140; 50 -> 153; 51 -> 18; 52 -> 63; 53 -> 103; 54 -> 92; 55 -> 65
      56 -> 60; 57 -> 130; 58 -> 156; 59 -> 71; 60 -> 69; 61 -> 179; 62 -> 169; 63 -> 102
      64 -> 197; 65 -> 41; 66 -> 220; 67 -> 168; 68 -> 118; 69 -> 216; 70 -> 254; 71 -> 124
      72 -> 219; 73 -> 80; 74 -> 203; 75 -> 129; 76 -> 252; 77 -> 31; 78 -> 13; 79 -> 152
      80 -> 110; 81 -> 247; 82 -> 34; 83 -> 59; 84 -> 229; 85 -> 185; 86 -> 187; 87 -> 72
      88 -> 228; 89 -> 100; 90 -> 123; 91 -> 47; 92 -> 150; 93 -> 55; 94 -> 86; 95 -> 226
      96 -> 58; 97 -> 70; 98 -> 1; 99 -> 176; 100 -> 212; 101 -> 23; 102 -> 241; 103 -> 93
      104 -> 181; 105 -> 9; 106 -> 248; 107 -> 151; 108 -> 5; 109 -> 211; 110 -> 107; 111 -> 253
      112 -> 91; 113 -> 26; 114 -> 122; 115 -> 46; 116 -> 134; 117 -> 143; 118 -> 33; 119 -> 75
      120 -> 232; 121 -> 112; 122 -> 208; 123 -> 249; 124 -> 42; 125 -> 45; 126 -> 159; 127 -> 193
      128 -> 147; 129 -> 186; 130 -> 78; 131 -> 170; 132 -> 30; 133 -> 104; 134 -> 174; 135 -> 131
      136 -> 138; 137 -> 22; 138 -> 160; 139 -> 126; 140 -> 97; 141 -> 165; 142 -> 200; 143 -> 190
      144 -> 25; 145 -> 3; 146 -> 16; 147 -> 223; 148 -> 201; 149 -> 108; 150 -> 210; 151 -> 127
      152 -> 157; 153 -> 99; 154 -> 115; 155 -> 146; 156 -> 244; 157 -> 29; 158 -> 15; 159 -> 12
      160 -> 57; 161 -> 89; 162 -> 230; 163 -> 195; 164 -> 222; 165 -> 145; 166 -> 81; 167 -> 87
      168 -> 180; 169 -> 199; 170 -> 175; 171 -> 10; 172 -> 142; 173 -> 121; 174 -> 94; 175 -> 96
      176 -> 207; 177 -> 21; 178 -> 246; 179 -> 48; 180 -> 182; 181 -> 95; 182 -> 2; 183 -> 236
      184 -> 242; 185 -> 166; 186 -> 137; 187 -> 132; 188 -> 68; 189 -> 202; 190 -> 218; 191 -> 20
      192 -> 83; 193 -> 221; 194 -> 171; 195 -> 32; 196 -> 227; 197 -> 51; 198 -> 240; 199 -> 6
      200 -> 135; 201 -> 125; 202 -> 238; 203 -> 77; 204 -> 64; 205 -> 196; 206 -> 209; 207 -> 49
      208 -> 56; 209 -> 61; 210 -> 40; 211 -> 76; 212 -> 139; 213 -> 245; 214 -> 37; 215 -> 206
      216 -> 8; 217 -> 38; 218 -> 109; 219 -> 144; 220 -> 163; 221 -> 54; 222 -> 120; 223 -> 0
      224 -> 24; 225 -> 255; 226 -> 191; 227 -> 105; 228 -> 14; 229 -> 136; 230 -> 141; 231 -> 114
      232 -> 53; 233 -> 82; 234 -> 19; 235 -> 250; 236 -> 183; 237 -> 133; 238 -> 184; 239 -> 27
      240 -> 62; 241 -> 101; 242 -> 192; 243 -> 161; 244 -> 173; 245 -> 177; 246 -> 117; 247 -> 90
      248 -> 158; 249 -> 231; 250 -> 164; 251 -> 205; 252 -> 73; 253 -> 194; 254 -> 7
      else -> 213
    }

    /**
     * The slot comes from index, key and a constant, masked to 16 bits. The result is cached per
     * slot, so the same arguments decrypt only once.
     */
    private fun decryptString(index: Int, seed: Int, key: Int): String {
      val slot = (index xor key xor 0xfffffa11.toInt()) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The first encrypted character, through substitute, gives the offset subtracted from both
        // starting masks.
        val shift = substitute(chars[0].code and 0xff)
        val mixed = seed xor key
        // The low byte of seed xor key, minus the offset, wrapped into 0 to 255. For example, a
        // low byte of 10 with an offset of 40 gives -30, then 226.
        var evenMask = (mixed and 0xff) - shift
        if (evenMask < 0) {
          evenMask += 256
        }
        // Same derivation from the second byte of seed xor key.
        var oddMask = ((mixed and 0xffff) ushr 8) - shift
        if (oddMask < 0) {
          oddMask += 256
        }
        // Even and odd positions each keep their own mask. After a character is decoded, its mask
        // is rotated right by three bits within a byte and XORed with the decoded character, so
        // each output depends on the previous output of the same parity.
        for (pos in chars.indices) {
          if (pos % 2 == 0) {
            chars[pos] = (chars[pos].code xor evenMask).toChar()
            evenMask = (((evenMask ushr 3) or (evenMask shl 5)) xor chars[pos].code) and 0xff
          }
          else {
            chars[pos] = (chars[pos].code xor oddMask).toChar()
            oddMask = (((oddMask ushr 3) or (oddMask shl 5)) xor chars[pos].code) and 0xff
          }
        }
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}
