// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.application

abstract class ModernApplicationStarter : ApplicationStarter {
  final override val requiredModality: Int
    get() = 3

  final override fun main(args: List<String>) {
    throw UnsupportedOperationException("Use start(args)")
  }

  abstract suspend fun start(args: List<String>)
}
