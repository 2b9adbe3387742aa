// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.rd

import com.intellij.openapi.Disposable
import com.jetbrains.rd.util.lifetime.Lifetime

fun Lifetime.createNestedDisposable(debugName: String = "createNestedDisposable"): Disposable {
  val disposable = Disposable { }
  onTermination { com.intellij.openapi.util.Disposer.dispose(disposable) }
  return disposable
}
