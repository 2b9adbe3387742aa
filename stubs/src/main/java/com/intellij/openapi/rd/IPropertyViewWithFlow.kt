// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.rd

import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.ISource
import kotlinx.coroutines.flow.Flow

interface IPropertyViewWithFlow<T> : IPropertyView<T> {
  val change: ISource<T>

  fun asFlow(): Flow<T>
}
