// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.components

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

abstract class BaseState {
  private val properties = ArrayList<StoredProperty<Any>>()

  @Suppress("UNCHECKED_CAST")
  internal fun register(property: StoredProperty<*>) {
    properties.add(property as StoredProperty<Any>)
  }

  @Suppress("FunctionName")
  fun __getProperties(): List<StoredProperty<Any>> = properties

  protected fun property(defaultValue: Boolean): StoredProperty<Boolean> = StoredProperty(defaultValue)

  /**
   * Unlike the platform, these string delegates are never registered, so __getProperties lists
   * only property() values.
   */
  protected fun string(defaultValue: String? = null): ReadWriteProperty<BaseState, String?> =
    object : ReadWriteProperty<BaseState, String?> {
      private var value: String? = defaultValue

      override fun getValue(thisRef: BaseState, property: KProperty<*>): String? = value

      override fun setValue(thisRef: BaseState, property: KProperty<*>, value: String?) {
        this.value = value
      }
    }
}
