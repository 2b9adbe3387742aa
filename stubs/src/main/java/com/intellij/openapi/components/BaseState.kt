// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.components

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

abstract class BaseState {
  protected fun string(defaultValue: String? = null): ReadWriteProperty<BaseState, String?> =
    object : ReadWriteProperty<BaseState, String?> {
      private var value: String? = defaultValue

      override fun getValue(thisRef: BaseState, property: KProperty<*>): String? = value

      override fun setValue(thisRef: BaseState, property: KProperty<*>, value: String?) {
        this.value = value
      }
    }
}
