// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.components

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** A state property: it holds what was set and knows its default. */
class StoredProperty<T>(private val defaultValue: T) : ReadWriteProperty<BaseState, T> {
  var name: String? = null
    private set

  private var value: T = defaultValue

  operator fun provideDelegate(thisRef: BaseState, property: KProperty<*>): StoredProperty<T> {
    name = property.name
    thisRef.register(this)
    return this
  }

  override fun getValue(thisRef: BaseState, property: KProperty<*>): T = value

  override fun setValue(thisRef: BaseState, property: KProperty<*>, value: T) {
    this.value = value
  }

  fun isEqualToDefault(): Boolean = value == defaultValue
}
