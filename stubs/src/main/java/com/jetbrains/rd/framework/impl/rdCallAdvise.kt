// Stand-in for the rd protocol library, not part of the product.
package com.jetbrains.rd.framework.impl

import com.jetbrains.rd.util.lifetime.Lifetime

/** Starts the call and runs [onSuccess] with its result once it succeeds. */
fun <TReq, TRes> RdCall<TReq, TRes>.startAndAdviseSuccess(request: TReq, onSuccess: (TRes) -> Unit) {
  start(Lifetime.Eternal, request).future.thenAccept { onSuccess(it) }
}
