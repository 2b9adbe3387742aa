// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.rd.framework.impl

import com.jetbrains.rd.util.lifetime.Lifetime
import kotlinx.coroutines.future.await

class RdCall<TReq, TRes> {
  private var handler: ((Lifetime, TReq) -> RdTask<TRes>)? = null

  fun set(handler: (Lifetime, TReq) -> RdTask<TRes>) {
    this.handler = handler
  }

  suspend fun startSuspending(request: TReq): TRes {
    val current = handler ?: throw IllegalStateException("No handler is set for this call")
    return current(Lifetime.Eternal, request).future.await()
  }
}
