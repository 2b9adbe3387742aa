// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.rd.framework.impl

import com.jetbrains.rd.framework.RdTaskResult
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IScheduler
import java.util.concurrent.CancellationException
import kotlinx.coroutines.future.await

/**
 * start runs this object's own handler in-process rather than sending the request to a remote peer
 * as rd does, and set ignores both schedulers rd would use.
 */
class RdCall<TReq, TRes> {
  private var handler: ((Lifetime, TReq) -> RdTask<TRes>)? = null

  fun set(handler: (Lifetime, TReq) -> RdTask<TRes>) {
    this.handler = handler
  }

  fun set(cancellationScheduler: IScheduler?, handlerScheduler: IScheduler?, handler: (Lifetime, TReq) -> RdTask<TRes>) {
    this.handler = handler
  }

  fun start(lifetime: Lifetime, request: TReq): RdTask<TRes> {
    val current = handler ?: throw IllegalStateException("No handler is set for this call")
    return current(lifetime, request)
  }

  suspend fun startSuspending(lifetime: Lifetime, request: TReq): TRes {
    val current = handler ?: throw IllegalStateException("No handler is set for this call")
    return current(lifetime, request).future.await()
  }

  suspend fun startSuspending(request: TReq): TRes {
    val current = handler ?: throw IllegalStateException("No handler is set for this call")
    return current(Lifetime.Eternal, request).future.await()
  }

  fun startAndAdviseOn(lifetime: Lifetime, scheduler: IScheduler, request: TReq, onResult: (RdTaskResult<TRes>) -> Unit) {
    val current = handler ?: throw IllegalStateException("No handler is set for this call")
    current(lifetime, request).future.whenComplete { value, error ->
      val result: RdTaskResult<TRes> = when (error) {
        null -> RdTaskResult.Success(value)
        is CancellationException -> RdTaskResult.Cancelled()
        else -> RdTaskResult.Fault(error)
      }
      scheduler.queue { onResult(result) }
    }
  }
}
