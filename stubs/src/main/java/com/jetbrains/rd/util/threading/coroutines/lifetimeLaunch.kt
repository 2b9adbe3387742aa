// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.rd.util.threading.coroutines

import com.jetbrains.rd.util.lifetime.Lifetime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/** Launches [action] in the lifetime's scope; it is cancelled when the lifetime ends. */
fun Lifetime.launch(context: CoroutineContext = EmptyCoroutineContext, action: suspend CoroutineScope.() -> Unit): Job =
  coroutineScope.launch(context, block = action)
