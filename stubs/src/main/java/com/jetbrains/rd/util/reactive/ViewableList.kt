// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.rd.util.reactive

class ViewableList<T : Any>(private val storage: MutableList<T> = ArrayList()) : IViewableList<T>, MutableList<T> by storage
