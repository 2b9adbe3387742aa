/*
 * Pairs a mutable shared flow with a name, and gives subscribers a read-only view of the same
 * flow.
 */
package com.intellij.platform.split.connection.channel

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class NamedFlow<T>(val name: String, val flow: MutableSharedFlow<T>) {
  fun sharedFlow(): SharedFlow<T> = flow.asSharedFlow()
}
