// Stand-in for the host platform, not part of the product.
package com.jetbrains.rd.platform.codeWithMe.util

import com.jetbrains.rd.util.lifetime.Lifetime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.time.Duration

/** Launches [action] in the lifetime's scope; when the lifetime ends, runs [softCancellation] first. */
fun Lifetime.launchAndJoinOnTerminationWithSoftCancellation(
  name: String,
  timeout: Duration,
  softCancellation: () -> Unit,
  context: CoroutineContext,
  action: suspend CoroutineScope.() -> Unit,
): Job {
  onTermination(softCancellation)
  return coroutineScope.launch(context, block = action)
}
