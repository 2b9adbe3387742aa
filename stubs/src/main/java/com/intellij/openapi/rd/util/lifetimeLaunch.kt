// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.rd.util

import com.jetbrains.rd.util.lifetime.Lifetime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

fun Lifetime.launchOnUi(block: suspend CoroutineScope.() -> Unit): Job {
  // Unconfined starts on the calling thread, not the platform's UI thread.
  val job = CoroutineScope(Dispatchers.Unconfined).launch(block = block)
  onTermination { job.cancel() }
  return job
}

fun Lifetime.launchBackground(block: suspend CoroutineScope.() -> Unit): Job {
  val job = CoroutineScope(Dispatchers.Default).launch(block = block)
  onTermination { job.cancel() }
  return job
}
