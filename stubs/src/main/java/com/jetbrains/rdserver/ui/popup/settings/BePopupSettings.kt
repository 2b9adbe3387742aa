// Stand-in for the host platform, not part of the product.
package com.jetbrains.rdserver.ui.popup.settings

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.ui.popup.JBPopup
import com.intellij.openapi.ui.popup.JBPopupListener
import com.intellij.openapi.util.Computable
import com.intellij.ui.ActiveComponent
import com.intellij.ui.popup.AbstractPopup
import com.intellij.util.Processor
import com.jetbrains.rd.ide.model.BeAbstractPopup
import com.jetbrains.rd.ide.model.BePopupPositionContext
import com.jetbrains.rd.util.lifetime.Lifetime
import java.awt.Component
import java.awt.Dimension
import javax.swing.JComponent

/** Keeps the settings a popup is given; the frontend model is the host's and starts empty here. */
class BePopupSettings(val session: ClientAppSession) {
  var title: BePopupTitle? = null
  val titleIcon: BePopupTitleIcon = BePopupTitleIcon()
  var adText: String? = null
  var context: BePopupPositionContext? = null
  var owner: Component? = null
  var size: Dimension? = null
  var minimumSize: Dimension? = null
  var footer: JComponent? = null
  var leftToolbarComponent: Component? = null
  var rightToolbarComponent: ActiveComponent? = null
  var pinCallback: Processor<in JBPopup>? = null
  var cancelCallback: Computable<Boolean>? = null
  var speedSearchEmptyText: String? = null
  val popupListeners: MutableList<JBPopupListener?> = ArrayList()
  var focusable: Boolean = true
  var ok: Boolean = false
  var isModal: Boolean = false
  var isMovable: Boolean = false
  var isResizable: Boolean = false
  var isCancelKeyEnabled: Boolean = true
  var isSpeedSearchAlwaysShown: Boolean = false
  var requestFocus: Boolean = true
  var cancelOnClickOutside: Boolean = true
  var cancelOnOtherWindowOpen: Boolean = false
  private var cancelOnWindowDeactivation: Boolean = true
  private var dimensionServiceKey: String? = null
  private var useKeyForXYLocation: Boolean = false

  var isRequestFocus: Boolean
    get() = requestFocus
    @JvmName("setIsRequestFocus") set(value) { requestFocus = value }
  var isCancelOnClickOutside: Boolean
    get() = cancelOnClickOutside
    @JvmName("setIsCancelOnClickOutside") set(value) { cancelOnClickOutside = value }
  var isCancelOnOtherWindowOpen: Boolean
    get() = cancelOnOtherWindowOpen
    @JvmName("setIsCancelOnOtherWindowOpen") set(value) { cancelOnOtherWindowOpen = value }

  fun setTitle(title: String?) {
    this.title = BePopupTitle(title)
  }

  fun setCancelOnWindowDeactivation(value: Boolean) {
    cancelOnWindowDeactivation = value
  }

  fun setDimensionServiceKey(key: String?) {
    dimensionServiceKey = key
  }

  fun setUseKeyForXYLocation(use: Boolean) {
    useKeyForXYLocation = use
  }

  @Suppress("UNUSED_PARAMETER")
  fun getBeModel(lifetime: Lifetime, popup: AbstractPopup, contentProvider: BePopupContentProvider): BeAbstractPopup = BeAbstractPopup()
}
