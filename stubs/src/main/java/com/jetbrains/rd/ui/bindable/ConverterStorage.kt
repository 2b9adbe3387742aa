// Stand-in for the host platform, not part of the product.
package com.jetbrains.rd.ui.bindable

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.util.lifetime.Lifetime
import java.awt.Component
import java.util.WeakHashMap

/** Keeps the components stored for a session under ids and hands them back. */
class ConverterStorage {
  private val ids = HashMap<Component, Int>()
  private val components = HashMap<Int, Component>()

  @Synchronized
  fun storeComponent(component: Component, control: BeControl, lifetime: Lifetime) {
    val id = components.size + 1
    ids[component] = id
    components[id] = component
    control.dataId.set(id)
    lifetime.onTermination {
      synchronized(this) {
        ids.remove(component)
        components.remove(id)
      }
    }
  }

  @Synchronized
  fun tryGetComponentByDataId(id: Int): Component? = components[id]

  @Synchronized
  fun idOf(component: Component): Int? = ids[component]

  companion object {
    private val storages = WeakHashMap<ClientAppSession, ConverterStorage>()

    @JvmStatic
    fun getInstance(session: ClientAppSession): ConverterStorage = synchronized(storages) {
      storages.getOrPut(session) { ConverterStorage() }
    }

    @JvmStatic
    fun getComponentId(component: Component?, session: ClientAppSession): Int? =
      component?.let { getInstance(session).idOf(it) }
  }
}
