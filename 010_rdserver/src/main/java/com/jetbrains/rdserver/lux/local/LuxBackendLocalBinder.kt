package com.jetbrains.rdserver.lux.local

import com.intellij.openapi.extensions.ExtensionPointName
import com.jetbrains.rd.ide.model.LxLocalComponent
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.lux.adapter.LuxComponentAdapter
import javax.swing.JComponent

/** Shows a component of a lux window on the client as a local component instead of its drawing. */
interface LuxBackendLocalBinder {
  companion object {
    @JvmField
    val EP_NAME: ExtensionPointName<LuxBackendLocalBinder> = ExtensionPointName("com.jetbrains.rdserver.luxBackendLocalBinder")
  }

  enum class AcceptBehavior {
    /** The binder takes the component; its children are not offered to binders. */
    ACCEPT_SKIP_SUBTREE,
    DO_NOT_ACCEPT,
  }

  /** The client's local component and the backend component that hosts it in the window. */
  class BindingInfo(val localComponent: LxLocalComponent, val hostComponent: JComponent)

  fun accept(component: JComponent, adapter: LuxComponentAdapter): AcceptBehavior

  fun bind(lifetime: Lifetime, component: JComponent, adapter: LuxComponentAdapter): BindingInfo?
}
